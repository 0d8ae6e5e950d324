/*
 * Checks the three tabs of StaticsMainActivity (calories, running and walking) and its QQ share.
 * Each test seeds runs, pedometer data and day cards through the shared card and data managers,
 * then opens the activity. It reads text and visibility from the views of the tab fragments. Each
 * chart pager goes back one week per page, and the current week starts on the Monday found in
 * setUp.
 */
package zendefen.bike.bananacardvest.presentation.view.fragment.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.tencent.tauth.Tencent;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.model.model.calendar.CalendarCardManager;
import zendefen.bike.bananacardvest.model.model.calendar.CalendarDay;
import zendefen.bike.bananacardvest.model.model.card.CardType;
import zendefen.bike.bananacardvest.model.model.database.core.PedometerCardEntity;
import zendefen.bike.bananacardvest.model.model.database.core.RunningResultInfoEntity;
import zendefen.bike.bananacardvest.presentation.common.Constant;
import zendefen.bike.bananacardvest.presentation.common.DateHelper;
import zendefen.bike.bananacardvest.presentation.common.DensityUtil;
import zendefen.bike.bananacardvest.presentation.module.AppModule;
import zendefen.bike.bananacardvest.presentation.module.DataManager;
import zendefen.bike.bananacardvest.presentation.view.activity.UpgradeActivity;
import zendefen.bike.bananacardvest.presentation.view.component.statistics.StatisticsViewPager;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatisticsScreenTest {

    private CalendarCardManager cards;
    private DataManager data;
    private CalendarDay today;
    private CalendarDay monday;

    @Before
    public void setUp() {
        cards = AppModule.getInstance().getCardManager();
        data = AppModule.getInstance().getDataManager();
        today = DateHelper.getToday();
        Calendar c = Calendar.getInstance();
        // Steps back one day at a time until Monday; on a Monday it stays on today.
        while (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        monday = new CalendarDay(c);
    }

    private long at(CalendarDay day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds. The month is lowered by one because
        // Calendar months start at 0, while getMonth is 1-based here.
        c.clear();
        c.set(day.getYear(), day.getMonth() - 1, day.getDay(), hour, minute);
        return c.getTimeInMillis();
    }

    /** Stores a run and its card as the run screen does. */
    private void run(CalendarDay day, long start, double km, long minutes, double kcal) {
        RunningResultInfoEntity r = new RunningResultInfoEntity();
        r.setDate(day.getDateString());
        r.setStartTime(start);
        // Minutes become milliseconds: a 7:00 start with 30 minutes ends at 7:30. A duration of 0
        // gives a run with no time.
        r.setTotalTime(minutes * 60000);
        r.setEndTime(start + minutes * 60000);
        r.setDistance(km);
        r.setTotalCostEnergy(kcal);
        data.getRunningResultDao().insert(r);
        cards.addRunningCard(r);
    }

    private StaticsMainActivity open(Intent intent) {
        StaticsMainActivity a = Robolectric.buildActivity(StaticsMainActivity.class, intent).setup().get();
        // Drains posted work so the tab fragments have built their views.
        ShadowLooper.idleMainLooper();
        return a;
    }

    private View view(StaticsMainActivity a, int tab, int id) {
        // Looks up a view inside the given tab's fragment, which must already have a view.
        return a.tabs.get(tab).fragment.getView().findViewById(id);
    }

    private String text(StaticsMainActivity a, int tab, int id) {
        return ((TextView) view(a, tab, id)).getText().toString();
    }

    private StatisticsViewPager chart(StaticsMainActivity a, int tab, int id) {
        // The chart pager is the first child of the tab's chart layout.
        return (StatisticsViewPager) ((ViewGroup) view(a, tab, id)).getChildAt(0);
    }

    private String week(CalendarDay first) {
        // Monday through Sunday, written "first~last".
        return first.getDateString() + "~" + first.addDays(6).getDateString();
    }

    @Test
    public void calorieTabSumsTheWeekAndPagesBack() {
        // Seeds a 320 kcal run, a pedometer card and two more day cards. The three largest shares
        // expected are 400, 320 and 300, which leaves 150 of the 1170 total to the remaining card.
        run(today, at(today, 7, 0), 5, 30, 320);
        cards.refreshCard(today.getDateString(), CardType.PEDOMETER);
        data.getPedometerCardDao().save(new PedometerCardEntity(today.getDateString(), 10000, 10000));
        cards.saveDayCards(today.getDateString(), System.currentTimeMillis(), new ArrayList<Long>(Arrays.asList(9L, 3L)), null, null);

        StaticsMainActivity a = open(new Intent());
        assertEquals(0, a.pager.getCurrentItem());
        assertEquals(week(monday), text(a, 0, R.id.week));
        assertEquals("本周共消耗1170千卡", text(a, 0, R.id.total_calorie));
        assertEquals("相当于5.1碗米饭", text(a, 0, R.id.total_food));
        assertEquals("消耗最多的3张卡牌", text(a, 0, R.id.top_tip));
        assertEquals("走路400千卡", text(a, 0, R.id.top1_card_calorie));
        assertEquals("跑步320千卡", text(a, 0, R.id.top2_card_calorie));
        assertEquals("篮球300千卡", text(a, 0, R.id.top3_card_calorie));
        assertEquals(View.GONE, view(a, 0, R.id.top3_null).getVisibility());

        // Its view built anew, as on return from a back stack, the chart still pages back.
        rebuild(a, 0);
        StatisticsViewPager pager = chart(a, 0, R.id.statistics_layout_calorie);
        // Page 1 is the week before, which holds no data.
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(week(monday.addDays(-7)), text(a, 0, R.id.week));
        assertEquals("本周共消耗0千卡", text(a, 0, R.id.total_calorie));
        assertEquals("本周还没有消耗热量", text(a, 0, R.id.total_food));
        assertEquals(View.VISIBLE, view(a, 0, R.id.top3_null).getVisibility());
        assertEquals(View.GONE, view(a, 0, R.id.top_tip).getVisibility());
        // Gives the chart a second of virtual time before its bitmap is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(labelPixels(pager) > 0);
    }

    private static void rebuild(StaticsMainActivity a, int tab) {
        // Detaching and then attaching makes the fragment create its view again.
        android.support.v4.app.Fragment f = a.tabs.get(tab).fragment;
        a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        ShadowLooper.idleMainLooper();
    }

    /** Pixels of the weekday label "一" that stand out of the tint beside it, as the screen draws the chart. */
    private static int labelPixels(StatisticsViewPager pager) {
        // Draws the chart's parent so the labels appear as on screen.
        View box = (View) pager.getParent();
        Bitmap shot = Bitmap.createBitmap(box.getWidth(), box.getHeight(), Bitmap.Config.ARGB_8888);
        box.draw(new Canvas(shot));
        int count = 0;
        // Scans a 6 dp band just above a baseline 18 dp over the chart's bottom, across the first
        // seventh of its width, where Monday's label sits.
        int baseline = pager.getBottom() - DensityUtil.dpToPx(18);
        for (int y = baseline - DensityUtil.dpToPx(6); y < baseline; y++) {
            for (int x = pager.getLeft(); x < pager.getLeft() + pager.getWidth() / 7; x++) {
                // A pixel counts when it differs from the leftmost pixel of the same row, so a
                // plain background gives 0.
                if (shot.getPixel(x, y) != shot.getPixel(pager.getLeft(), y)) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void runningTabCountsTheRunsOfTheWeekOnly() {
        CalendarDay sunday = monday.addDays(6);
        // The runs at Monday 00:00 and Sunday 23:59 sit on the week's edges and count; those on
        // next Monday and last Sunday do not. The week has 3 runs, 5 + 6 + 3 = 14 km, a longest
        // run of 6 km and a fastest speed of 3 km in 15 min = 12 km/h.
        run(monday, at(monday, 0, 0), 5, 30, 300);                       // 10 km/h
        run(monday.addDays(2), at(monday.addDays(2), 9, 0), 6, 0, 300);  // no time: no speed
        run(sunday, at(sunday, 23, 59), 3, 15, 200);                     // 12 km/h
        run(monday.addDays(7), at(monday.addDays(7), 0, 0), 10, 20, 500);
        run(monday.addDays(-1), at(monday.addDays(-1), 23, 59), 10, 100, 500);

        StaticsMainActivity a = open(new Intent());
        ((ViewGroup) a.findViewById(R.id.pagerindicator)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, a.pager.getCurrentItem());
        // Switching to tab 1 through the indicator also started UpgradeActivity.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), next.getComponent().getClassName());

        assertEquals(week(monday), text(a, 1, R.id.date_title));
        assertEquals("跑了3次，共14.00km", text(a, 1, R.id.total_distance));
        assertEquals("最远距离 6.00km", text(a, 1, R.id.best_distance));
        assertEquals("最快速度 12.00km/h", text(a, 1, R.id.best_speed));

        StatisticsViewPager pager = chart(a, 1, R.id.statistics_layout_calorie);
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // A week back, only last Sunday's run counts: 10 km in 100 min = 6 km/h.
        assertEquals("跑了1次，共10.00km", text(a, 1, R.id.total_distance));
        assertEquals("最快速度 6.00km/h", text(a, 1, R.id.best_speed));

        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        // Two weeks back nothing was run, so the best-speed line is hidden.
        assertEquals("一次也没跑", text(a, 1, R.id.total_distance));
        assertEquals("没有最佳数据", text(a, 1, R.id.best_distance));
        assertEquals(View.GONE, view(a, 1, R.id.best_speed).getVisibility());
    }

    @Test
    public void walkTabOpenedByExtraCountsStepsAndTargets() {
        cards.refreshCard(today.getDateString(), CardType.PEDOMETER);
        // Only today carries pedometer data, so one day meets the target and the week totals 12000
        // steps, shown as about 8.4 km.
        data.getPedometerCardDao().save(new PedometerCardEntity(today.getDateString(), 12000, 10000));

        // The "tab" extra opens the activity on tab 2.
        StaticsMainActivity a = open(new Intent().putExtra("tab", 2));
        assertEquals(2, a.pager.getCurrentItem());
        assertEquals(week(monday), text(a, 2, R.id.tv_walk_static_date_title));
        assertEquals("本周达标1天", text(a, 2, R.id.tv_walk_static_standard));
        assertEquals("本周共走12000步", text(a, 2, R.id.tv_walk_static_total_steps));
        assertEquals("≈8.4公里", text(a, 2, R.id.tv_walk_static_steps_description));

        // The rebuilt view must show the same totals before paging back to an empty week.
        rebuild(a, 2);
        assertEquals("本周共走12000步", text(a, 2, R.id.tv_walk_static_total_steps));
        chart(a, 2, R.id.statistics_layout_walk).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals("本周还没有达标", text(a, 2, R.id.tv_walk_static_standard));
        assertEquals("本周还没有走路", text(a, 2, R.id.tv_walk_static_total_steps));
        assertEquals(View.GONE, view(a, 2, R.id.tv_walk_static_steps_description).getVisibility());
    }

    @Test
    public void shareToQqHandsOverTheImageJustWritten() {
        PackageInfo qq = new PackageInfo();
        // Installs a QQ package so the share can go ahead.
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        StaticsMainActivity a = open(new Intent());
        shadowOf(a.getPackageManager()).installPackage(qq);
        // Cleared so only the params from this click are seen.
        Tencent.lastShareParams = null;

        a.findViewById(R.id.share_static).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, a.findViewById(R.id.result_share_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.share_static).getVisibility());

        a.findViewById(R.id.share_qq).performClick();
        ShadowLooper.idleMainLooper();
        Bundle params = Tencent.lastShareParams;
        assertNotNull(params);
        // The params must point at the share image just written, and that file must not be empty.
        assertEquals(5, params.getInt("req_type"));
        String path = Constant.getSharePath("staticPath");
        assertEquals(path, params.getString("imageLocalUrl"));
        assertTrue(new File(path).length() > 0);

        // Returning RESULT_OK for the last started activity shows the success toast.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // Back closes the share panel.
        a.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, a.findViewById(R.id.result_share_layout).getVisibility());
    }
}
