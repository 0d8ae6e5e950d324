/*
 * Drives MainActivity's calendar screen end to end on a fixed 360x640 dp configuration: adding
 * done cards from the option panel, paging the option grid, picking a day on a month page, setting
 * a walk target and feeding step-counter events, deleting and opening cards, and navigating to
 * other screens. Data is seeded through the shared AppModule card and data managers before launch.
 * The activity is then built and the main looper advanced in virtual time with idle, so posted
 * work and animations finish before assertions. Started activities are read from the Robolectric
 * shadow and compared as sorted simple class names.
 */
package zendefen.bike.bananacardvest.presentation.view.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.model.model.calendar.CalendarCardManager;
import zendefen.bike.bananacardvest.model.model.calendar.CalendarDay;
import zendefen.bike.bananacardvest.model.model.calendar.CalendarCell;
import zendefen.bike.bananacardvest.model.model.calendar.DayInfoProvider;
import zendefen.bike.bananacardvest.model.model.card.CardItem;
import zendefen.bike.bananacardvest.model.model.database.core.RunningResultInfoEntity;
import zendefen.bike.bananacardvest.model.model.optionCard.OptionCardBean;
import zendefen.bike.bananacardvest.presentation.common.DateHelper;
import zendefen.bike.bananacardvest.presentation.common.DensityUtil;
import zendefen.bike.bananacardvest.presentation.module.AppModule;
import zendefen.bike.bananacardvest.presentation.view.activity.MainActivity;
import zendefen.bike.bananacardvest.presentation.view.adapter.DoneCardPagerAdapter;
import zendefen.bike.bananacardvest.presentation.view.component.calendar.doneCard.DoneCardViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zendefen.bike.bananacardvest.presentation.view.component.login.LoginPartsTest.frames;

/**
 * The calendar screen's uses, each from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CalendarScreenTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Captured when the test instance is created, so seeded data and assertions use the same date
     * string.
     */
    private final String today = DateHelper.getToday().getDateString();

    @Before
    public void setUp() {
        // Runs before each test so the card, data and theme managers exist before any seeding
        // helper is called.
        AppModule.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Only tests that called launch have a controller; pause, stop and destroy tear the
        // activity down after each test.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private CalendarCardManager cards() {
        return AppModule.getInstance().getCardManager();
    }

    /** Stores the cards of the given option ids for the day, as the done-card panel does. */
    public static void save(String date, Long... ids) {
        // Public and static, so other tests can seed cards the same way.
        AppModule.getInstance().getCardManager().saveDayCards(date, 1L, new ArrayList<Long>(Arrays.asList(ids)), null, null);
    }

    private RunningResultInfoEntity storeRun(double km) {
        RunningResultInfoEntity run = new RunningResultInfoEntity();
        run.setDate(today);
        run.setDistance(km);
        // The id returned by insert is set back on the run before its card is added, so the card
        // can refer to the stored record.
        run.setId(AppModule.getInstance().getDataManager().getRunningResultDao().insert(run));
        cards().addRunningCard(run);
        return run;
    }

    private void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs the tasks already due after setup so the first assertions see the laid-out screen.
        idle(0);
    }

    static void idle(long ms) {
        // Advances the main looper by ms of virtual time, running each task due in that span;
        // idle(0) runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void click(View v) {
        v.performClick();
        idle(0);
    }

    static void touch(View v, float x, float y) {
        // Down and up at the same point and time form a tap rather than a drag.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }

    private List<String> sortedStarted() {
        List<String> names = new ArrayList<String>();
        Intent intent;
        // Drains the started intents; the greedy regex keeps only the text after the last dot, so
        // "a.b.MainActivity" becomes "MainActivity". Sorting makes the comparison independent of
        // start order.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            names.add(intent.getComponent().getClassName().replaceAll(".*\\.", ""));
        }
        java.util.Collections.sort(names);
        return names;
    }

    private ViewGroup cardRow() {
        return (ViewGroup) view(R.id.card_viewgroup);
    }

    private String cardTitle(int slot) {
        return ((TextView) cardRow().getChildAt(slot).findViewById(R.id.card_title)).getText().toString();
    }

    private ViewGroup optionGrid() {
        // The option grid is the pager's first child page.
        return (ViewGroup) ((ViewGroup) view(R.id.done_card_viewpager)).getChildAt(0);
    }

    private void openPanel() {
        // Taps 5 dp in from the right edge of the drawer view, then allows the panel a second of
        // virtual time before its visibility is checked.
        touch(view(R.id.card_drawerview), DensityUtil.screenWidth - DensityUtil.dpToPx(5), 10);
        idle(1000);
    }

    @Test
    public void addDoneCards() {
        // Two cards are already stored for today, so grid children 2 and 3 bring the day to 4
        // cards, and the click on child 4 is refused with the full dialog.
        save(today, 3L, 4L);
        launch();
        openPanel();
        assertEquals(View.VISIBLE, view(R.id.done_card_viewgroup).getVisibility());
        ViewGroup grid = optionGrid();
        click(grid.getChildAt(2));
        click(grid.getChildAt(3));
        click(grid.getChildAt(4));
        Dialog full = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_full_content_done),
                ((TextView) full.findViewById(R.id.common_dialog_content)).getText().toString());
        full.dismiss();
        click(view(R.id.done_btn));
        // Gives the save and the energy dialog 3 s of virtual time.
        idle(3000);
        List<CardItem> saved = cards().getCardsOfDay(today);
        assertEquals(4, saved.size());
        assertEquals("仰卧起坐", cardTitle(2));
        assertEquals("瑜伽", cardTitle(3));
        assertEquals(View.INVISIBLE, view(R.id.done_card_viewgroup).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.energy_dialog).getVisibility());
        assertEquals("获得20能量", ((TextView) view(R.id.tv_energy)).getText().toString());
        // The energy dialog's target list holds two entries, one for each newly added card.
        assertEquals(2, ((ViewGroup) view(R.id.energy_target_list)).getChildCount());
        click(view(R.id.btn_comfirm));
        idle(1000);
        assertEquals(View.GONE, view(R.id.energy_dialog).getVisibility());
    }

    @Test
    public void optionPanelShowsNineCardsAPageAndNewDataStartsOnTheFirst() {
        launch();
        openPanel();
        DoneCardViewPager pager = (DoneCardViewPager) view(R.id.done_card_viewpager);
        List<OptionCardBean> options = cards().getOptionCards();
        // Twelve entries at nine a page give two pages; after moving to page 1, a new list of ten
        // must reset the pager to page 0 and leave one card on the second page (10 - 9 = 1).
        List<OptionCardBean> twelve = new ArrayList<OptionCardBean>(options);
        twelve.addAll(options.subList(1, 4));
        pager.setData(today, twelve, 4);
        idle(0);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1, false);
        idle(0);

        List<OptionCardBean> ten = new ArrayList<OptionCardBean>(options);
        ten.add(options.get(1));
        pager.setData(today, ten, 4);
        idle(0);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(1, ((DoneCardPagerAdapter) pager.getAdapter()).getPageView(1).getChildCount());
    }

    @Test
    public void reattachedCardRowShowsTheNewCard() {
        launch();
        ViewGroup row = cardRow();
        ViewGroup parent = (ViewGroup) row.getParent();
        int at = parent.indexOfChild(row);
        // Removing and re-adding the row at its old index detaches and reattaches it; a card added
        // afterwards must still appear in slot 0.
        parent.removeView(row);
        parent.addView(row, at);
        openPanel();
        click(optionGrid().getChildAt(1));
        click(view(R.id.done_btn));
        idle(3000);
        assertEquals("俯卧撑", cardTitle(0));
    }

    @Test
    public void browseAndPickDay() {
        // The month before the last one the provider offers; the picked day is two days into it
        // and holds one stored card.
        CalendarDay lastMonth = DayInfoProvider.getMonth(DayInfoProvider.getMonthCount() - 2);
        String picked = lastMonth.addDays(2).getDateString();
        save(picked, 5L);
        save(today, 3L, 4L, 6L);
        storeRun(2.5);
        launch();
        // Slot 3 is the running card stored after today's three cards, and its upload icon is
        // shown.
        View upload = cardRow().getChildAt(3).findViewById(R.id.card_upload);
        assertTrue(upload.isShown());
        assertFalse(((zendefen.bike.bananacardvest.presentation.view.component.calendar.CalendarRunRtn) view(R.id.run_button)).getValid());

        ViewPager pager = (ViewPager) view(R.id.month_viewpager);
        pager.setCurrentItem(DayInfoProvider.getMonthCount() - 2, false);
        idle(500);
        assertEquals(activity.getString(R.string.calendar_month_title, lastMonth.getYear(), lastMonth.getMonth()),
                ((TextView) view(R.id.month_title_view)).getText().toString());

        List<CalendarCell> cells = DayInfoProvider.getCellsOfMonth(DayInfoProvider.getMonthCount() - 2);
        int index = 0;
        // Finds the picked day's position in the month's cell list; the loop expects the date to
        // be present.
        while (!cells.get(index).getDate().getDateString().equals(picked)) {
            index++;
        }
        // Cell width is the pager width minus 5 dp padding on each side, split into seven columns;
        // row height is the derived radius plus 7 dp above and below.
        float cell = (pager.getWidth() - DensityUtil.dpToPx(5) * 2) / 7f;
        float radius = (Math.min(DensityUtil.screenWidth, DensityUtil.screenHeight) - DensityUtil.dpToPx(5) * 2
                - DensityUtil.dpToPx(14) * 2 - DensityUtil.dpToPx(7) * 12) / 7f;
        float row = radius + DensityUtil.dpToPx(7) * 2;
        // Taps the centre of the cell. For index 9 that is column 2, row 1, so x = 5 dp + 2.5
        // cells and y = 1.5 rows.
        touch(pager, DensityUtil.dpToPx(5) + cell * (index % 7 + 0.5f), row * (index / 7 + 0.5f));
        idle(500);

        assertEquals(picked, CalendarFragment.selectedDate.getDateString());
        assertEquals("仰卧起坐", cardTitle(0));
        // Slot 1 of the picked day is empty and carries no tag.
        assertEquals(null, cardRow().getChildAt(1).getTag());
        // The empty slot hides today's waiting upload icon.
        assertFalse(upload.isShown());
    }

    @Test
    public void walkTargetAndSteps() {
        // The step counter is registered before launch, so it exists when the screen starts.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        launch();
        openPanel();
        click(optionGrid().getChildAt(0));
        idle(1000);
        Dialog target = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_target_walk_title),
                ((TextView) target.findViewById(R.id.choose_target_title)).getText().toString());
        click(target.findViewById(R.id.choose_target_ok));
        idle(1000);
        // Confirming the dialog unchanged stores a target of 10000 steps on today's first card.
        assertEquals(10000, cards().getCardsOfDay(today).get(0).getResult().getTargetStepCount());

        View card = cardRow().getChildAt(0);
        TextView steps = (TextView) card.findViewById(R.id.pedometer_result);
        ProgressBar progress = (ProgressBar) card.findViewById(R.id.pedometer_progress);
        assertEquals("0步", steps.getText().toString());
        // The counter reports running totals. After readings of 3000 and then 8000, the card must
        // show the 5000-step rise since the first reading, and 5000 of 10000 gives progress 50.
        for (float total : new float[]{3000, 8000}) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{total}).setTimestamp(1L).build());
            idle(0);
        }
        assertEquals("5000步", steps.getText().toString());
        assertEquals(50, progress.getProgress());
    }

    @Test
    public void deleteCard() {
        RunningResultInfoEntity run = storeRun(2.5);
        save(today, 4L);
        launch();
        ViewGroup row = cardRow();
        // Frames at their own pace, so the cards' pulse can be watched.
        ShadowChoreographer.setPaused(true);
        row.getChildAt(0).performLongClick();
        idle(0);
        assertEquals(View.VISIBLE, view(R.id.cover_layer).getVisibility());
        // The scale is sampled while the choreographer is paused; after frames(250) it must differ
        // by more than 0.005.
        float scale = row.getChildAt(0).getScaleX();
        frames(250);
        assertNotEquals(scale, row.getChildAt(0).getScaleX(), 0.005f);
        ShadowChoreographer.setPaused(false);
        click(row.getChildAt(0));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_delete_content),
                ((TextView) confirm.findViewById(R.id.common_dialog_content)).getText().toString());
        // The left button confirms the deletion. Slot 0 was the run card, so its stored run is
        // gone, the total distance reads 0.00, and the remaining card moves into slot 0.
        click(confirm.findViewById(R.id.common_dialog_left));
        idle(1000);
        assertEquals(1, cards().getCardsOfDay(today).size());
        assertEquals("俯卧撑", cardTitle(0));
        assertNull(AppModule.getInstance().getDataManager().getRunningResultDao().load(run.getId()));
        assertEquals("0.00", ((TextView) view(R.id.total_run_distance)).getText().toString());

        // The first back press closes the cover layer and keeps the activity; only the second
        // press finishes it.
        activity.onBackPressed();
        idle(500);
        assertEquals(View.GONE, view(R.id.cover_layer).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openCard() {
        // Today's 8000-step pedometer card. Tapping it shows a toast carrying the target and
        // starts only UpgradeActivity.
        cards().setTarget(zendefen.bike.bananacardvest.model.model.card.CardType.PEDOMETER, 8000);
        cards().refreshCard(today, zendefen.bike.bananacardvest.model.model.card.CardType.PEDOMETER);
        long runCard = storeRun(2.5).getCalendarId();
        launch();
        click(cardRow().getChildAt(0));
        assertEquals(String.format(activity.getString(R.string.dialog_toast_pedometer_undo), 8000),
                ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("UpgradeActivity"), sortedStarted());
        click(cardRow().getChildAt(1));
        Intent result = shadowOf(activity).getNextStartedActivity();
        // If another activity was started first, the next intent is taken as the run result.
        if (!result.getComponent().getClassName().endsWith("RunningResultActivity")) {
            result = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(runCard, result.getLongExtra("calendar_id", -1));
        assertEquals(today, result.getStringExtra("date"));
    }

    @Test
    public void navigate() {
        launch();
        click(view(R.id.share_button));
        assertEquals("分享开发中", ShadowToast.getTextOfLatestToast());

        click(view(R.id.map_button));
        assertEquals(Arrays.asList("GameMapActivity", "UpgradeActivity"), sortedStarted());
        // The game map screen is built on its own to check its city label.
        android.app.Activity game = Robolectric.buildActivity(
                zendefen.bike.bananacardvest.presentation.view.activity.GameMapActivity.class).setup().get();
        assertEquals(activity.getString(R.string.main_titlebar_city_next),
                ((TextView) game.findViewById(R.id.game_map_city)).getText().toString());

        // The calendar's view is built anew, as on return from a back stack, before a theme is picked.
        android.support.v4.app.Fragment calendar = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        activity.getSupportFragmentManager().beginTransaction().detach(calendar).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(calendar).commitNow();
        // The click lands on the rebuilt view's button and must still start the city list.
        click(view(R.id.theme_button));
        assertEquals(Arrays.asList("CityListActivity", "UpgradeActivity"), sortedStarted());
        android.app.Activity list = Robolectric.buildActivity(
                zendefen.bike.bananacardvest.presentation.view.activity.CityListActivity.class).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.city_list);
        // Choosing list item 2 finishes the list screen.
        listView.performItemClick(listView.getChildAt(2), 2, 2);
        assertTrue(list.isFinishing());

        // After pause and resume, the calendar shows its loading view at once. The view is gone
        // after 2.5 s, and the month title then has theme 2's colour.
        controller.pause().resume();
        idle(0);
        assertEquals(View.VISIBLE, view(R.id.city_theme_loading).getVisibility());
        idle(2500);
        assertEquals(View.GONE, view(R.id.city_theme_loading).getVisibility());
        assertEquals(AppModule.getInstance().getThemeManager().getThemes().get(2).calendarMonthColor,
                ((TextView) view(R.id.month_title_view)).getCurrentTextColor());

        click(view(R.id.statistics_button));
        assertEquals(Arrays.asList("StaticsMainActivity", "UpgradeActivity"), sortedStarted());
        click(view(R.id.mine_button));
        // The mine screen is started without UpgradeActivity beside it.
        assertEquals(Arrays.asList("NewMineActivity"), sortedStarted());
    }
}
