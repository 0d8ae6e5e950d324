package zendefen.bike.bananacardvest.presentation.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import zendefen.bike.bananacardvest.model.model.calendar.DayInfoProvider;
import zendefen.bike.bananacardvest.presentation.view.component.calendar.CalendarView;

/**
 * The month pager. Three CalendarViews are reused, page i on view i % 3, so with one page kept
 * on each side every attached page has its own view.
 */
public class CalendarMonthAdapter extends PagerAdapter {

    private final CalendarView[] pages;
    /** The month index each view shows, -1 when it shows none. */
    private final int[] boundMonths;

    public CalendarMonthAdapter(CalendarView[] pages) {
        this.pages = pages;
        boundMonths = new int[pages.length];
        for (int i = 0; i < boundMonths.length; i++) {
            boundMonths[i] = -1;
        }
    }

    @Override
    public int getCount() {
        return DayInfoProvider.getMonthCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int slot = position % pages.length;
        CalendarView page = pages[slot];
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        bind(slot, position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int slot = position % pages.length;
        // The view may already show another month that reused it.
        if (boundMonths[slot] == position) {
            container.removeView((View) object);
            boundMonths[slot] = -1;
        }
    }

    /**
     * Re-reads the months of the attached pages, e.g. after cards changed.
     */
    public void refresh() {
        for (int slot = 0; slot < pages.length; slot++) {
            if (boundMonths[slot] >= 0) {
                bind(slot, boundMonths[slot]);
            }
        }
        notifyDataSetChanged();
    }

    private void bind(int slot, int position) {
        boundMonths[slot] = position;
        pages[slot].setData(DayInfoProvider.getCellsOfMonth(position), DayInfoProvider.getMonth(position).getMonth());
        pages[slot].invalidate();
    }
}
