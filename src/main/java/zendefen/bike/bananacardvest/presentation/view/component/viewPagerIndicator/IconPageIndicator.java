/*
 * Keeps a horizontal row of icons in step with a ViewPager. setViewPager registers a page listener
 * and builds the row. notifyDataSetChanged rebuilds one icon per adapter page, using the drawable
 * that the adapter supplies. selectIcon marks only the child at the current page as selected.
 * setViewPager must be called first, since notifyDataSetChanged reads the stored pager.
 */
package zendefen.bike.bananacardvest.presentation.view.component.viewPagerIndicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import zendefen.bike.bananacardvest.presentation.common.DensityUtil;

/**
 * A row of one icon per pager page; the icon of the current page is selected. The pager's adapter
 * must be an IndicatorDrawableProvider.
 */
public class IconPageIndicator extends LinearLayout {
    private ViewPager viewPager;

    public IconPageIndicator(Context context) {
        this(context, null);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the selection in step with later page changes; the page shown at setup is
                // selected by notifyDataSetChanged.
                selectIcon(position);
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the icons from the adapter's page count.
     */
    public void notifyDataSetChanged() {
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // Without an adapter the row stays empty.
        int count = adapter == null ? 0 : adapter.getCount();
        int margin = DensityUtil.dpToPx(3f);
        for (int i = 0; i < count; i++) {
            ImageView icon = new ImageView(getContext());
            // The cast throws ClassCastException if the adapter does not implement
            // IndicatorDrawableProvider.
            icon.setImageResource(((IndicatorDrawableProvider) adapter).getIndicatorDrawable(i));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = margin;
            params.rightMargin = margin;
            addView(icon, params);
        }
        // Applied after the rebuild because the new icons all start unselected.
        selectIcon(viewPager.getCurrentItem());
    }

    private void selectIcon(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A position outside the row leaves every icon unselected.
            getChildAt(i).setSelected(i == position);
        }
    }
}
