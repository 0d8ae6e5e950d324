package zendefen.bike.bananacardvest.presentation.view.component.statistics;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Serves one chart page per week (position 0 is the current week, position k the week k weeks
 * before it), reusing three CustomPathViews in a ring.
 */
public class StatisticsPagerAdapter extends PagerAdapter {

    public static final int MAX_WEEKS = 260;

    private CustomPathView[] views;
    private StatisticsLayout.DataCallback callBack;

    public StatisticsPagerAdapter(CustomPathView[] views) {
        this.views = views;
    }

    public void setCallBack(StatisticsLayout.DataCallback callBack) {
        this.callBack = callBack;
    }

    public CustomPathView getPageView(int position) {
        return views[position % views.length];
    }

    @Override
    public int getCount() {
        return MAX_WEEKS;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CustomPathView view = getPageView(position);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setPosition(position);
        view.setData(callBack == null ? null : callBack.getChartData(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view may already serve position +-3 of the ring; it is removed only while it still
        // shows this position.
        CustomPathView view = (CustomPathView) object;
        if (view.getPosition() == position) {
            container.removeView(view);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
