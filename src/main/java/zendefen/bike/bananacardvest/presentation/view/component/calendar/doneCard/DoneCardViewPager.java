/*
 * Pages through option cards and tracks which page is showing, so the exit animation runs on that
 * page's grid. setIOptionCardView creates the adapter, so it must come before setData,
 * getSelectedCard or either animation method, since all of them use it. setData replaces the
 * adapter's data and returns to page 0, which is why playCardAnimation animates page 0.
 */
package zendefen.bike.bananacardvest.presentation.view.component.calendar.doneCard;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.List;

import zendefen.bike.bananacardvest.model.model.optionCard.OptionCardBean;
import zendefen.bike.bananacardvest.presentation.view.iview.IOptionCardView;
import zendefen.bike.bananacardvest.presentation.view.adapter.DoneCardPagerAdapter;

public class DoneCardViewPager extends ViewPager {

    private DoneCardPagerAdapter adapter;
    private IOptionCardView optionCardView;

    public DoneCardViewPager(Context context) {
        super(context);
        initPageListener();
    }

    public DoneCardViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPageListener();
    }

    /**
     * Changed only by the page-change listener and by setData, which resets it.
     */
    private int currentPage;

    public void setIOptionCardView(IOptionCardView optionCardView) {
        this.optionCardView = optionCardView;
        adapter = new DoneCardPagerAdapter(this.optionCardView);
        setAdapter(adapter);
    }

    private void initPageListener() {
        currentPage = 0;
        setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setData(String date, List<OptionCardBean> optionCards, int emptySlots) {
        // The page is reset because new data rebuilds the pages and a page change may not be
        // reported. The pager turns back to the first page with it.
        currentPage = 0;
        adapter.setData(date, optionCards, emptySlots);
        setCurrentItem(0, false);
    }


    public HashMap<Integer,OptionCardBean> getSelectedCard() {
        return adapter.getSelectedCards();
    }

    /**
     * Returns the exit animation's length in ms from the current page's grid, or 0 if the adapter
     * has no view for that page; DoneCardViewGroup times its fades from this value.
     */
    public int playExitAnimation(boolean animate) {
        DoneCardGridView pageView = adapter.getPageView(currentPage);
        int duration = 0;
        if (pageView != null) {
            duration = pageView.playExitAnimation(animate);
        }
        return duration;
    }

    public void playCardAnimation() {
        DoneCardGridView pageView = adapter.getPageView(0);
        if (pageView != null) {
            pageView.playEnterAnimation();
        }
    }


}
