/*
 * Shows weekly running distances as a chart, plus a summary of the selected week: total distance
 * and run count, best distance and best speed. onCreateView inflates the layout, creates a
 * RunStatisticsManager and calls initViews. initViews binds the views, initializes the manager and
 * registers the chart callback. Both callback methods go through loadRunStats, which parses the
 * week's first and last dates and caches each non-null RunStatistics by week index until
 * onDestroyView.
 */
package zendefen.bike.bananacardvest.presentation.view.fragment.statistics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.model.model.calendar.CalendarDay;
import zendefen.bike.bananacardvest.model.model.statistics.RunStatistics;
import zendefen.bike.bananacardvest.model.model.statistics.StatisticsChartData;
import zendefen.bike.bananacardvest.presentation.common.DensityUtil;
import zendefen.bike.bananacardvest.presentation.common.FormatUtil;
import zendefen.bike.bananacardvest.presentation.manager.RunStatisticsManager;
import zendefen.bike.bananacardvest.presentation.module.AppModule;
import zendefen.bike.bananacardvest.presentation.view.component.statistics.StatisticsLayout;
import zendefen.bike.bananacardvest.presentation.view.fragment.BaseFragment;

public class FragmentRunningStatic extends BaseFragment {

    protected View rootView;

    private TextView totalDistanceTv;
    private TextView dateTitleTv;
    private ImageView runIconView;
    private TextView bestDistanceTv;
    private TextView bestSpeedTv;

    @Bind(R.id.statistics_layout_calorie)
    StatisticsLayout mStatisticsLayout;

    /**
     * Holds only non-null results, so a week that loaded nothing is queried again on the next
     * call.
     */
    HashMap<Integer, RunStatistics> statsCache = new HashMap<Integer, RunStatistics>();

    private RunStatisticsManager runDataLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_running_statics, container, false);

        // A new manager for each created view. initViews calls its init() before the chart
        // callback is registered.
        runDataLoader = new RunStatisticsManager();

        initViews();
        return rootView;
    }

    private void initViews() {
        // Binding comes first because mStatisticsLayout is configured below and stays null until
        // bind fills it.
        ButterKnife.bind(this, rootView);
        totalDistanceTv = (TextView) rootView.findViewById(R.id.total_distance);
        dateTitleTv = (TextView) rootView.findViewById(R.id.date_title);
        bestDistanceTv = (TextView) rootView.findViewById(R.id.best_distance);
        bestSpeedTv = (TextView) rootView.findViewById(R.id.best_speed);

        runIconView = (ImageView) rootView.findViewById(R.id.run_static_icon);

        runDataLoader.init();

        // 定义图列展示界面
        mStatisticsLayout.setValueUnit("km");

        mStatisticsLayout.setValueShowInt(false);

        mStatisticsLayout.setShowAverageLine(true);
        mStatisticsLayout.setNodeColor(AppModule.getInstance().getThemeManager().getCurrentTheme().calendarBgColorStart);

        mStatisticsLayout.setCallBack(new StatisticsLayout.DataCallback() {
            @Override
            public StatisticsChartData getChartData(int index) {

                // With no statistics or no distance list, an empty StatisticsChartData is
                // returned. max starts at 0, so it never drops below 0. The average divides by
                // every day in the list, including days with no distance.
                StatisticsChartData chartData = new StatisticsChartData();
                ArrayList<Double> distanceList = null;
                RunStatistics stats = loadRunStats(index);
                if (stats != null) {
                    distanceList = stats.dayDistances;
                }
                if (distanceList != null) {
                    double max = 0;
                    double total = 0;
                    for (int i = 0; i < distanceList.size(); i++) {
                        double distance = distanceList.get(i);
                        total += distance;
                        if (distance > max) {
                            max = distance;
                        }
                    }

                    chartData.setValues(distanceList);
                    chartData.setMaxValue(max);
                    chartData.setAverageValue(total / (distanceList.size()));
                }

                return chartData;
            }

            @Override
            public void onIndexSelected(int index) {

                // The date title is "<first day>~<last day>", recomputed on every selection
                // without using the cache.
                List<CalendarDay> days = zendefen.bike.bananacardvest.presentation.view.component.statistics.StatisticsDateUtil
                        .getWeekDays(index);

                String start = days.get(0).getDateString();
                String end = days.get(days.size() - 1).getDateString();
                dateTitleTv.setText(start + "~" + end);

                RunStatistics stats = loadRunStats(index);

                double totalDistance = 0;
                if (stats != null && stats.dayDistances != null && stats.dayDistances.size() > 0) {
                    for (int i = 0; i < stats.dayDistances.size(); i++) {
                        totalDistance += stats.dayDistances.get(i);
                    }
                }
                // A positive total is only possible when stats is not null, so stats.runCount is
                // read here without a null check. A zero total shows fixed placeholder text
                // instead.
                if(totalDistance > 0) {
                    totalDistanceTv.setText(String.format(getResources().getString(R.string.static_distance_unit), stats.runCount
                            , FormatUtil.formatDecimal((float)totalDistance, 2, true)));
                }else {
                    totalDistanceTv.setText("一次也没跑");
                }

                // The best speed appears only together with a best distance. Otherwise a fixed
                // placeholder replaces the distance and the speed row is hidden.
                if(stats != null && stats.bestDistance > 0){
                    bestDistanceTv.setText(String.format(getResources().getString(R.string.static_run_best_distance)
                            , FormatUtil.formatDecimal((float)stats.bestDistance, 2, true)));

                    bestSpeedTv.setVisibility(View.VISIBLE);
                    bestSpeedTv.setText(String.format(getResources().getString(R.string.static_run_best_speed)
                            , FormatUtil.formatSpeed(stats.bestSpeed)));
                }else{
                    bestDistanceTv.setText("没有最佳数据");
                    bestSpeedTv.setVisibility(View.GONE);
                }

            }
        });

        // 设置chart的高度
        mStatisticsLayout.getLayoutParams().height = (int) (DensityUtil.screenHeight * 0.3);
        // 显示和隐藏运动员图标
        double vspace = (DensityUtil.screenHeight * 0.35) - DensityUtil.dpToPx(60);
        // The icon shows only when 35% of the screen height minus 60 dp exceeds 135 dp. For
        // example, with a 1920 px tall screen and dpToPx(60) at 180, the space is 672 − 180 = 492,
        // which is above dpToPx(135) at 405, so the icon is visible.
        if(vspace > DensityUtil.dpToPx(135)){
            runIconView.setVisibility(View.VISIBLE);
        }else{
            runIconView.setVisibility(View.GONE);
        }
    }

    // 读取某一周的跑步统计，并缓存
    private RunStatistics loadRunStats(int index) {
        // Dates are parsed even when the week is already cached, and the strings must match
        // yyyy.MM.dd. On a cache miss, a parse failure leaves both dates null, so nothing is
        // loaded or cached and null is returned.
        List<CalendarDay> datas = zendefen.bike.bananacardvest.presentation.view.component.statistics.StatisticsDateUtil
                .getWeekDays(index);

        Date startDate = null;
        Date endDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        try {
            startDate = sdf.parse(datas.get(0).getDateString());
            endDate = sdf.parse(datas.get(datas.size() - 1).getDateString());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        RunStatistics stats = statsCache.get(index);
        if (stats == null) {
            if (startDate != null && endDate != null) {
                stats = runDataLoader.getRunStatistics(startDate, endDate);
                if (stats != null) {
                    statsCache.put(index, stats);
                }
            }
        }

        return stats;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Emptied so a recreated view, which also gets a new RunStatisticsManager, loads every
        // week again.
        statsCache.clear();
    }
}
