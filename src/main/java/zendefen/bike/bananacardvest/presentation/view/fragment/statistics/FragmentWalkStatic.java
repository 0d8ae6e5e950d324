/*
 * Shows weekly walking statistics: a step chart, a date-range title, a count of days whose
 * pedometer card was finished, and a total step count. The chart layout pulls pages by position
 * through a callback. Each page is built once from calendar days, day cards and stored pedometer
 * records, then cached in dataByPosition until the view is destroyed. When a position is selected,
 * the text fields are filled from that cached page, and the page is built first if it is missing.
 */
package zendefen.bike.bananacardvest.presentation.view.fragment.statistics;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.model.model.calendar.CalendarDay;
import zendefen.bike.bananacardvest.model.model.card.CardType;
import zendefen.bike.bananacardvest.model.model.card.CardItem;
import zendefen.bike.bananacardvest.model.model.database.core.PedometerCardEntity;
import zendefen.bike.bananacardvest.model.model.statistics.StatisticsData;
import zendefen.bike.bananacardvest.model.model.statistics.StatisticsChartData;
import zendefen.bike.bananacardvest.presentation.common.DensityUtil;
import zendefen.bike.bananacardvest.presentation.common.StepUtils;
import zendefen.bike.bananacardvest.presentation.module.AppModule;
import zendefen.bike.bananacardvest.presentation.view.component.statistics.StatisticsDateUtil;
import zendefen.bike.bananacardvest.presentation.view.component.statistics.StatisticsLayout;
import zendefen.bike.bananacardvest.presentation.view.fragment.BaseFragment;

/**
 * Description:
 * 走路静态图 Fragment 有 butterKnife 绑定
 */
public class FragmentWalkStatic extends BaseFragment {
    @Bind(R.id.tv_walk_static_date_title)
    TextView mTitleView;
    @Bind(R.id.iv_walk_static_ico)
    ImageView mIco;
    @Bind(R.id.tv_walk_static_standard)
    TextView mStandardView;
    @Bind(R.id.tv_walk_static_total_steps)
    TextView mTotalStepView;
    @Bind(R.id.tv_walk_static_steps_description)
    TextView mDescriptionView;
    @Bind(R.id.statistics_layout_walk)
    StatisticsLayout mStatisticsLayout;

    /**
     * Cache of chart pages keyed by page position. It is filled lazily by loadStatistics and read
     * by getChartData and bindStatistics.
     */
    HashMap<Integer, StatisticsData> dataByPosition = new HashMap<Integer, StatisticsData>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_walk_statics, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupLayout();
    }

    private void setupLayout() {
        ViewGroup.LayoutParams params = mStatisticsLayout.getLayoutParams();
        // The chart takes 30% of the screen height; for a 2000 px screen that is 600 px, truncated
        // by the int cast.
        params.height = (int) (DensityUtil.screenHeight * 0.3);

        // 头部高度减去标题区域后仍大于图标高度时才显示图标
        if ((DensityUtil.screenHeight * 0.35 - DensityUtil.dpToPx(60.0F)) > DensityUtil.dpToPx(135.0F)) {
            mIco.setVisibility(View.VISIBLE);
        } else {
            mIco.setVisibility(View.GONE);
        }

        mStatisticsLayout.setValueUnit("步");
        mStatisticsLayout.setShowTargetLine(true);
        // The node color is read from the current theme once, here, so a later theme change does
        // not recolor the chart.
        mStatisticsLayout.setNodeColor(AppModule.getInstance().getThemeManager().getCurrentTheme().calendarBgColorStart);


        mStatisticsLayout.setCallBack(new StatisticsLayout.DataCallback() {
            @Override
            public StatisticsChartData getChartData(int pos) {
                // Pages are built on first request, so the chart can trigger loadStatistics for
                // any position it asks for; after that call the map holds an entry for pos.
                StatisticsData data = dataByPosition.get(pos);
                if (data == null) {
                    loadStatistics(pos);
                    data = dataByPosition.get(pos);
                }

                // A new chart object is made on every call, but its lists and maximum come from
                // the cached page.
                StatisticsChartData chartData = new StatisticsChartData();
                chartData.setValues(data.getStepValues());
                chartData.setTargetValues(data.getTargetValues());
                chartData.setMaxValue(data.getMaxValue());
                return chartData;
            }

            @Override
            public void onIndexSelected(int pos) {
                // Both branches end in bindStatistics; a missing page is built first so
                // bindStatistics never reads a null entry.
                if (dataByPosition.get(pos) == null) {
                    loadStatistics(pos);
                    bindStatistics(pos);
                } else {
                    bindStatistics(pos);
                }
            }
        });


    }

    /**
     * Builds one page of statistics from the days that StatisticsDateUtil gives for the position. The
     * days list must not be empty, because the title reads its first and last entries, as in
     * "first~last".
     */
    private void loadStatistics(int pos) {
        List<CalendarDay> days = StatisticsDateUtil.getWeekDays(pos);

        StatisticsData data = new StatisticsData();
        data.setTitle(new StringBuffer().append(days.get(0).getDateString()).append("~").append(days.get(days.size() - 1).getDateString()).toString());

        // A day counts only through its first pedometer card, because the inner loop breaks on
        // that card whether or not it is finished. Example: seven days with finished pedometer
        // cards on three of them give 3.
        int standardCount = 0;
        for (int i = 0; i < days.size(); i++) {
            List<CardItem> cards = AppModule.getInstance().getCardManager().getCardsOfDay(days.get(i).getDateString());
            // 判断有没有运动
            for (int j = 0; j < cards.size(); j++) {
                if (cards.get(j).getType() == CardType.PEDOMETER.longValue()) {
                    if (cards.get(j).isFinished()) {
                        standardCount++;
                    }
                    break;
                }
            }
        }
        data.setStandardCount(standardCount);

        long total = 0;
        // Steps and targets get one entry per day, in day order, so both lists have days.size()
        // entries; a day with no record adds 0 to each.
        ArrayList<Double> stepList = new ArrayList<Double>();
        ArrayList<Double> targetList = new ArrayList<Double>();
        double topValue = 0;
        for (int i = 0; i < days.size(); i++) {
            PedometerCardEntity pedo = AppModule.getInstance().getDataManager().getPedometerCardDao().getByDate(days.get(i).getDateString());
            if (pedo != null) {
                total += pedo.getStepCount();
                stepList.add((double) pedo.getStepCount());
                targetList.add((double) pedo.getTargetStepCount());
                // topValue is the largest step or target value on the page, starting from 0.
                // Example: steps 4000 and 9000 against targets of 8000 give 9000; a week with no
                // records leaves 0.
                if (pedo.getStepCount() > topValue) {
                    topValue = pedo.getStepCount();
                }
                if (pedo.getTargetStepCount() > topValue) {
                    topValue = pedo.getTargetStepCount();
                }
            } else {
                stepList.add(0d);
                targetList.add(0d);
            }
        }
        data.setTotalSteps(total);
        data.setStepValues(stepList);
        data.setTargetValues(targetList);
        data.setMaxValue(topValue);
        dataByPosition.put(pos, data);
    }

    private void bindStatistics(int pos) {
        StatisticsData data = dataByPosition.get(pos);
        mTitleView.setText(data.getTitle());
        // A zero count picks the plain "none" string; otherwise the count is formatted into the
        // resource and parsed with Html.fromHtml, so tags in the result render as styling.
        if (data.getStandardCount() == 0) {
            mStandardView.setText(activity.getString(R.string.pedometer_static_standard_none));
        } else {
            mStandardView.setText(Html.fromHtml(String.format(activity.getString(R.string.pedometer_static_standard), data.getStandardCount())));
        }
        // The description line shows only when the week has steps; with a zero total it is hidden
        // rather than left with stale text.
        if (data.getTotalSteps() == 0) {
            mTotalStepView.setText(activity.getString(R.string.pedometer_static_total_none));
            mDescriptionView.setVisibility(View.GONE);
        } else {
            mTotalStepView.setText(Html.fromHtml(String.format(activity.getString(R.string.pedometer_static_total_steps), data.getTotalSteps())));
            mDescriptionView.setVisibility(View.VISIBLE);
            mDescriptionView.setText("≈" + StepUtils.approximate(data.getTotalSteps()));
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache makes every page rebuild from the stores once the view is created
        // again, picking up records saved in the meantime.
        if (dataByPosition != null) {
            dataByPosition.clear();
        }

    }
}
