package zendefen.bike.bananacardvest.presentation.view.component.statistics;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import zendefen.bike.bananacardvest.model.model.statistics.StatisticsChartData;

/**
 * The week chart of a statistics tab: a StatisticsViewPager whose pages are weeks (page 0 the
 * current week, page k the week k weeks before). The data of each page comes from the DataCallback,
 * which also hears which week is shown.
 */
public class StatisticsLayout extends FrameLayout {

    public interface DataCallback {
        StatisticsChartData getChartData(int index);

        void onIndexSelected(int index);
    }

    private StatisticsViewPager pager;
    private StatisticsPagerAdapter adapter;
    private DataCallback callBack;

    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (callBack != null) {
                callBack.onIndexSelected(position);
            }
        }
    };

    public StatisticsLayout(Context context) {
        super(context);
        init(context);
    }

    public StatisticsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        pager = new StatisticsViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        adapter = (StatisticsPagerAdapter) pager.getAdapter();
        pager.addOnPageChangeListener(pageListener);
    }

    public void setCallBack(DataCallback callBack) {
        this.callBack = callBack;
        adapter.setCallBack(callBack);
        adapter.notifyDataSetChanged();
        // ViewPager does not report the page it starts on.
        if (callBack != null) {
            callBack.onIndexSelected(pager.getCurrentItem());
        }
    }

    public void setValueUnit(String unit) {
        for (int i = 0; i < 3; i++) {
            adapter.getPageView(i).setValueUnit(unit);
        }
    }

    public void setShowAverageLine(boolean show) {
        for (int i = 0; i < 3; i++) {
            adapter.getPageView(i).setShowAverageLine(show);
        }
    }

    public void setShowTargetLine(boolean show) {
        for (int i = 0; i < 3; i++) {
            adapter.getPageView(i).setShowTargetLine(show);
        }
    }

    public void setValueShowInt(boolean showInt) {
        for (int i = 0; i < 3; i++) {
            adapter.getPageView(i).setValueShowInt(showInt);
        }
    }

    public void setNodeColor(int color) {
        for (int i = 0; i < 3; i++) {
            adapter.getPageView(i).setNodeColor(color);
        }
    }

    /**
     * Stops every callback: nothing calls back into the tab after this.
     */
    public void release() {
        pager.removeOnPageChangeListener(pageListener);
        adapter.setCallBack(null);
        callBack = null;
        for (int i = 0; i < 3; i++) {
            adapter.getPageView(i).setData(null);
        }
    }
}
