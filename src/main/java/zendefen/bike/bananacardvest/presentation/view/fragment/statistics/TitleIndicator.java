/*
 * Lays out one equal-width icon per tab and draws a white bar under the row that follows the
 * pager's scroll. init builds the icons and their click handlers and marks the start tab. The host
 * then forwards the pager's scroll offset to onScrolled and page changes to onSwitched, which sets
 * both the TabInfo selected flag and the icon's selected state. Before init, tabs is null, so
 * onSwitched and dispatchDraw do nothing.
 */
package zendefen.bike.bananacardvest.presentation.view.fragment.statistics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import zendefen.bike.bananacardvest.presentation.common.DensityUtil;

/**
 * A row of tab icons (one per TabInfo, showing its iconResId drawable) with an underline that
 * follows the pager. Tapping an icon switches the pager to that tab.
 */
public class TitleIndicator extends LinearLayout {

    private List<IndicatorFragmentActivity.TabInfo> tabs;
    private ViewPager pager;
    private int scrollX = 0;
    private Paint linePaint;

    public TitleIndicator(Context context) {
        super(context);
        setup();
    }

    public TitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.WHITE);
    }

    public void init(int startTab, List<IndicatorFragmentActivity.TabInfo> tabs, ViewPager pager) {
        removeAllViews();
        this.tabs = tabs;
        this.pager = pager;
        for (int i = 0; i < tabs.size(); i++) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(tabs.get(i).getIconResId());
            icon.setScaleType(ImageView.ScaleType.CENTER);
            // Copied into a final local so each click listener keeps its own tab index.
            final int position = i;
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TitleIndicator.this.pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every icon an equal share of the row.
            addView(icon, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        onSwitched(startTab);
    }

    public void onScrolled(int scrollX) {
        // The pager's horizontal scroll in pixels, which dispatchDraw scales to tab widths.
        this.scrollX = scrollX;
        invalidate();
    }

    public void onSwitched(int position) {
        if (tabs == null) {
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).selected = i == position;
            // Sets the selected state only on tabs that have an icon child.
            if (i < getChildCount()) {
                getChildAt(i).setSelected(i == position);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (tabs == null || tabs.size() == 0) {
            return;
        }
        float tabWidth = getWidth() / (float) tabs.size();
        // One page step in pixels. E.g. a pager width of 1080, margin 0, and three tabs on a 900
        // px row: scrollX 1620 (page 1.5) gives left 1620 * 300 / 1080 = 450, halfway between tabs
        // 1 and 2.
        int page = pager.getWidth() + pager.getPageMargin();
        // Before the pager is laid out the underline sits under the current tab.
        float left = page > 0 ? scrollX * tabWidth / page : pager.getCurrentItem() * tabWidth;
        int lineHeight = DensityUtil.dpToPx(3.0f);
        // The bar is 3 dp tall along the bottom edge and one tab wide.
        canvas.drawRect(left, getHeight() - lineHeight, left + tabWidth, getHeight(), linePaint);
    }
}
