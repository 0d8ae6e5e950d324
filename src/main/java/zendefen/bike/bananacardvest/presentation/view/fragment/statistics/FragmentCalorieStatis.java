/*
 * Shows weekly calorie statistics as a chart, plus a text summary for the selected week. The
 * StatisticsLayout asks for each week's chart data and reports selections through the callback
 * registered in initChart. Both paths fill weekStats lazily through loadStats, which totals the
 * calories of every card on each day of the week. showStats then writes the cached figures into
 * the bound text views. topTipText is read in onAttach, before showTopCards formats it, and the
 * cache is emptied when the view is destroyed.
 */
package zendefen.bike.bananacardvest.presentation.view.fragment.statistics;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.model.model.calendar.CalendarCardManager;
import zendefen.bike.bananacardvest.model.model.calendar.CalendarDay;
import zendefen.bike.bananacardvest.model.model.card.CardItem;
import zendefen.bike.bananacardvest.model.model.card.CardType;
import zendefen.bike.bananacardvest.model.model.statistics.CardCalorieItem;
import zendefen.bike.bananacardvest.model.model.statistics.StatisticsChartData;
import zendefen.bike.bananacardvest.model.model.statistics.WeekCalorieStatistics;
import zendefen.bike.bananacardvest.presentation.common.CalorieUtil;
import zendefen.bike.bananacardvest.presentation.common.DensityUtil;
import zendefen.bike.bananacardvest.presentation.module.AppModule;
import zendefen.bike.bananacardvest.presentation.view.component.statistics.StatisticsLayout;
import zendefen.bike.bananacardvest.presentation.view.fragment.BaseFragment;

/**
 * Weekly calorie chart. Each chart index stands for one week, and its statistics are computed once
 * and cached in weekStats under that index.
 */
public class FragmentCalorieStatis extends BaseFragment {

    /**
     * topTipText is set in onAttach and the other three in initChart. unitText is read by
     * showTopCards, and walkLabel and runLabel by loadStats.
     */
    String topTipText;
    String unitText;
    String walkLabel;
    String runLabel;

    /**
     * Filled by FragmentCalorieStatis$$ViewBinder, and set back to null when it unbinds.
     */
    @Bind(R.id.week)
    TextView mWeekTv;
    @Bind(R.id.total_calorie)
    TextView mTotalCalorieTv;
    @Bind(R.id.total_food)
    TextView mTotalFoodTv;
    @Bind(R.id.statistics_layout_calorie)
    StatisticsLayout mStatisticsLayout;

    @Bind(R.id.top_tip)
    TextView mTopTip;
    @Bind(R.id.top1_card_calorie)
    TextView mTop1CardCalorie;
    @Bind(R.id.top2_card_calorie)
    TextView mTop2CardCalorie;
    @Bind(R.id.top3_card_calorie)
    TextView mTop3CardCalorie;
    @Bind(R.id.top3_null)
    TextView mTop3Null;

    /**
     * Keyed by the chart's week index. Only loadStats writes entries, and the chart callback and
     * showStats read them.
     */
    HashMap<Integer, WeekCalorieStatistics> weekStats = new HashMap<Integer, WeekCalorieStatistics>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_statis_calorie, container, false);
    }

    /**
     * 用于处理一些直接和界面相关的操作
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initChart();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A format pattern. showTopCards passes it the number of cards listed, which is at most 3.
        topTipText = context.getResources().getString(R.string.statis_calories_top_tip);

    }

    @Override
    public void onDestroyView() {
        mStatisticsLayout.release();
        super.onDestroyView();

        // Cleared, not dropped: a recreated view computes every week again into the same map.
        if(weekStats != null){
            weekStats.clear();
        }
    }

    private void initChart() {

        unitText = activity.getResources().getString(R.string.statis_calories_unit);
        walkLabel = activity.getResources().getString(R.string.statics_calories_walk);
        runLabel = activity.getResources().getString(R.string.statics_calories_run);

        // The chart is 30% of the screen height, e.g. a 1920 px tall screen gives 576 px.
        mStatisticsLayout.getLayoutParams().height = (int)(DensityUtil.screenHeight * 0.3);

        mStatisticsLayout.setValueUnit(unitText);

        mStatisticsLayout.setShowAverageLine(true);
        // The node color follows the current theme's calendar start color, read once when the
        // chart is set up.
        mStatisticsLayout.setNodeColor(AppModule.getInstance().getThemeManager().getCurrentTheme().calendarBgColorStart);

        mStatisticsLayout.setCallBack(new StatisticsLayout.DataCallback() {
            @Override
            public StatisticsChartData getChartData(int index) {
                WeekCalorieStatistics stats = weekStats.get(index);
                if(stats == null){
                    loadStats(index);
                    stats = weekStats.get(index);
                }

                StatisticsChartData chartData =  new StatisticsChartData();
                chartData.setAverageValue(stats.getAverageCalorie());
                chartData.setValues(stats.getDayValues());
                chartData.setMaxValue(stats.getMaxCalorie());

                return chartData;
            }

            @Override
            public void onIndexSelected(int index) {
                // Shows the summary for the selected week, computing it first on a cache miss.
                // Both branches end in showStats.
                WeekCalorieStatistics stats = weekStats.get(index);
                if(stats == null){
                    loadStats(index);
                    showStats(index);
                }else{
                    showStats(index);
                }
            }
        });

    }


    // 计算该周每天及每种卡牌消耗的卡路里，并缓存
    private void loadStats(int index){
        // The week's days come from StatisticsDateUtil for this chart index. The list must not be
        // empty: its first and last days build the label, and its size divides the total.
        List<CalendarDay> days = zendefen.bike.bananacardvest.presentation.view.component.statistics.StatisticsDateUtil
                .getWeekDays(index);

        WeekCalorieStatistics stats = new WeekCalorieStatistics();

        // The label is "<first day>~<last day>", built from the days' date strings.
        stats.setWeekText(new StringBuffer().append(days.get(0).getDateString()).append("~").append(
                days.get(days.size() - 1).getDateString()).toString());

        CalendarCardManager cardDataLoader = AppModule.getInstance().getCardManager();
        ArrayList<Double> dayValues = new ArrayList<Double>();
        HashMap<Long, CardCalorieItem> sportValues = new HashMap<Long, CardCalorieItem>();


        // total keeps the unrounded day sums, so the food conversion and the average use exact
        // values. maxDayCalorie holds the largest rounded day total.
        double total = 0;
        int maxDayCalorie = 0;

        for (CalendarDay day : days) {

            double dayCalorie = 0;
            List<CardItem> cards = cardDataLoader.getCardsOfDay(day.getDateString());
            for (CardItem card : cards) {
                double calorie = 0;

                // The calorie source depends on the card type. Running cards carry a calorie value
                // in their result. Pedometer cards convert their step count, and count as 0 when
                // they have no result. Every other type passes its type value to
                // CalorieUtil.getCalorie.
                long cardType = card.getType();
                if (cardType == CardType.RUNNING.longValue()) {
                    calorie = card.getResult().getCalorie();
                }
                // 无发动卡 走路
                else if (cardType == CardType.PEDOMETER.longValue()) {
                    if(card.getResult() != null) {
                        calorie = CalorieUtil.getCalorie(card.getResult().getStepCount());
                    }
                }
                else {
                    calorie = CalorieUtil.getCalorie(cardType);
                }

                dayCalorie += calorie;

                // Only cards with positive calories enter the per-type breakdown, so a type whose
                // cards all give 0 never reaches the top list. Items are keyed by card type, and
                // the first card seen of a type fixes its name: the walk label, the run label, or
                // that card's title for other types.
                if (calorie > 0) {
                    CardCalorieItem item = sportValues.get(cardType);
                    if (item == null) {
                        String cardName = "";

                        if(cardType == CardType.PEDOMETER.longValue()){
                            cardName = walkLabel;
                        }else if(cardType == CardType.RUNNING.longValue()){
                            cardName = runLabel;
                        }else{
                            cardName = card.getTitle();
                        }

                        item = new CardCalorieItem(cardName);
                        sportValues.put(cardType, item);
                    }

                    item.addCalorie(calorie);
                }

            }

            // Each day is rounded before the comparison, e.g. days of 120.4 and 300.6 give a
            // maximum of 301.
            maxDayCalorie = Math.max(maxDayCalorie, (int) Math.round(dayCalorie));

            dayValues.add(dayCalorie);
            total += dayCalorie;
        }

        ArrayList<CardCalorieItem> cardStatis = new ArrayList<CardCalorieItem>();
        // HashMap order is unspecified, so the list is sorted by CardCalorieItem's own ordering.
        // showTopCards takes the first three entries of the sorted list.
        Set<Map.Entry<Long, CardCalorieItem>> entrySet = sportValues.entrySet();
        for(Map.Entry<Long, CardCalorieItem> entry : entrySet){
            cardStatis.add(entry.getValue());
        }

        Collections.sort(cardStatis);
        stats.setCardStatistics(cardStatis);
        stats.setDayValues(dayValues);


        // Totals are rounded only when stored. For example, a total of 700.4 over 7 days stores
        // 700 and an average of 100, while toFood gets the exact 700.4.
        stats.setTotalCalorie((int) Math.round(total));
        stats.setFood(CalorieUtil.toFood(total));
        stats.setAverageCalorie((int) Math.round(total / days.size()));
        stats.setMaxCalorie(maxDayCalorie);

        // Stored under the index, so later getChartData and onIndexSelected calls for this week
        // skip the computation until onDestroyView clears the map.
        weekStats.put(index, stats);
    }

    private void showStats(int index){

        // Expects an entry for this index. Its caller, onIndexSelected, runs loadStats first on a
        // miss.
        WeekCalorieStatistics stats = weekStats.get(index);
        mWeekTv.setText(stats.getWeekText());

        mTotalCalorieTv.setText(String.format(activity.getResources().getString(R.string.statis_calories_total), stats.getTotalCalorie()));



        // The food line depends on the rounded total, so a week under 0.5 calories shows the
        // empty-food text.
        if(stats.getTotalCalorie() > 0) {
            mTotalFoodTv.setText(String.format(activity.getResources().getString(R.string.statis_calories_total_food), stats.getFood()));
        }else {
            mTotalFoodTv.setText(R.string.statis_calories_total_food_null);
        }

        showTopCards(stats.getCardStatistics());
    }

    /**
     * 显示 TOP3 卡牌
     */
    private void showTopCards(ArrayList<CardCalorieItem> cards){

        // Rows follow list order. With no cards, the placeholder replaces the tip and all three
        // rows are hidden.
        int cardSize = cards.size();

        if(cardSize <= 0){
            mTop3Null.setVisibility(View.VISIBLE);
            mTopTip.setVisibility(View.GONE);
        }else{
            mTop3Null.setVisibility(View.GONE);
            mTopTip.setVisibility(View.VISIBLE);

            // The tip counts the cards actually listed, e.g. 5 cards give 3 and 2 cards give 2.
            int max = 3;

            if(cardSize <= 3){
                max = cardSize;
            }
            mTopTip.setText(String.format(topTipText, max));
        }

        // Each row appears only when its position exists. It reads name, rounded calories and unit
        // joined with no separator, e.g. a name followed directly by 245 and the unit.
        if (cardSize > 0) {
            CardCalorieItem card1 = cards.get(0);
            mTop1CardCalorie.setVisibility(View.VISIBLE);
            mTop1CardCalorie.setText(card1.getName() + (int) Math.round(card1.getCalorie()) + unitText);
        } else {
            mTop1CardCalorie.setVisibility(View.GONE);
        }

        if (cardSize > 1) {
            CardCalorieItem card2 = cards.get(1);
            mTop2CardCalorie.setVisibility(View.VISIBLE);
            mTop2CardCalorie.setText(card2.getName() + (int) Math.round(card2.getCalorie()) + unitText);
        } else {
            mTop2CardCalorie.setVisibility(View.GONE);
        }

        if (cardSize > 2) {
            CardCalorieItem card3 = cards.get(2);
            mTop3CardCalorie.setVisibility(View.VISIBLE);
            mTop3CardCalorie.setText(card3.getName() + (int) Math.round(card3.getCalorie()) + unitText);
        } else {
            mTop3CardCalorie.setVisibility(View.GONE);
        }
    }
}
