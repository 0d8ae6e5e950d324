/*
 * Checks the rules behind the calendar screen under Robolectric on a 360x640 dp screen. Covered
 * are option-card selection in DoneCardPagerAdapter, energy totals and queued dialogs in
 * CalendarPresenter, step counting across counter restarts in PedometerPresenter, the four-card
 * day limit in CalendarCardManager, and MainActivity's delete mode and upload-failure tip. Views
 * and callbacks are replaced by recorder proxies that append each call to calls, so tests assert
 * on the recorded sequence. setUp initialises AppModule with the test application before every
 * test, and cards are stored through CalendarScreenTest.save.
 */
package zendefen.bike.bananacardvest.presentation.presenter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.model.model.calendar.CalendarCardManager;
import zendefen.bike.bananacardvest.model.model.card.CardItem;
import zendefen.bike.bananacardvest.model.model.card.CardType;
import zendefen.bike.bananacardvest.model.model.card.event.CardUpdateEvent;
import zendefen.bike.bananacardvest.model.model.database.core.RunningResultInfoEntity;
import zendefen.bike.bananacardvest.model.model.optionCard.OptionCardBean;
import zendefen.bike.bananacardvest.model.preference.AppPreferences;
import zendefen.bike.bananacardvest.presentation.common.DateHelper;
import zendefen.bike.bananacardvest.presentation.module.AppModule;
import zendefen.bike.bananacardvest.presentation.view.activity.MainActivity;
import zendefen.bike.bananacardvest.presentation.view.adapter.DoneCardPagerAdapter;
import zendefen.bike.bananacardvest.presentation.view.callback.CalendarCallback;
import zendefen.bike.bananacardvest.presentation.view.component.runningResult.EnergyResult;
import zendefen.bike.bananacardvest.presentation.view.iview.IOptionCardView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zendefen.bike.bananacardvest.presentation.view.fragment.CalendarScreenTest.save;

/**
 * Rules the calendar screen rests on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CalendarRulesTest {

    private final String today = DateHelper.getToday().getDateString();
    private final List<String> calls = new ArrayList<String>();
    /**
     * Only deleteModeAndUploadTipBranches builds an activity. For every other test this stays
     * null, hence the check in tearDown.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        AppModule.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** A view of the given interface that records the calls and their first argument. */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // Every interface method lands in this one handler. No real view logic runs, so only the
        // order and arguments of calls can be checked.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            // The entry is the method name, followed by ":" and the first argument unless that
            // argument is a List. For example, hideView() gives "hideView" and
            // setDoneButtonEnabled(true) gives "setDoneButtonEnabled:true".
            calls.add(method.getName() + (args != null && args.length > 0 && !(args[0] instanceof List) ? ":" + args[0] : ""));
            // An EnergyResult adds a second entry, "start+added/target rows n", such as "95+20/100
            // rows 3". The energy test asserts on exactly this form.
            if (args != null && args[0] instanceof EnergyResult) {
                EnergyResult result = (EnergyResult) args[0];
                calls.add(result.startValue + "+" + result.addedValue.getmEnergy() + "/" + result.targetValue
                        + " rows " + result.addedValue.getMessageBeans().size());
            }
            // Methods returning primitive boolean get false, because a null could not be unboxed.
            // Every other method gets null.
            return method.getReturnType() == boolean.class ? false : null;
        });
    }

    @Test
    public void selectionStopsAtFreeSlotsAndNumbersSlotsInOrder() throws Exception {
        List<OptionCardBean> options = new ArrayList<OptionCardBean>();
        // Position 0 is the card with cardType -1, and positions 1 to 4 hold ids 3 to 6.
        options.add(OptionCardBean.fromJson(new JSONObject("{id:1,cardType:-1}")));
        for (int id = 3; id < 7; id++) {
            options.add(OptionCardBean.fromJson(new JSONObject("{id:" + id + "}")));
        }
        DoneCardPagerAdapter adapter = new DoneCardPagerAdapter(recorder(IOptionCardView.class));
        // With 2 passed here, the first two selections get slots 2 and 3, and a third selection is
        // refused.
        adapter.setData(today, options, 2);

        // Tapping the cardType -1 card returns true but selects nothing. It hides the panel and
        // asks for the target dialog instead.
        assertTrue(adapter.toggleSelection(0, 0));
        assertEquals(Arrays.asList("hideView", "showTargetDialog"), calls);
        assertFalse(adapter.isSelectedCard(0, 0));
        assertTrue(adapter.toggleSelection(0, 1));
        assertTrue(adapter.toggleSelection(0, 3));
        assertEquals(2, adapter.getSlotIndex(0, 1));
        assertEquals(3, adapter.getSlotIndex(0, 3));
        calls.clear();
        // A third selection is refused and only showFullDialog is called.
        assertFalse(adapter.toggleSelection(0, 4));
        assertEquals(Arrays.asList("showFullDialog"), calls);
        // Deselecting position 1 frees slot 2, and position 3 moves down into it: -1 and 2 below.
        assertTrue(adapter.toggleSelection(0, 1));
        assertEquals(-1, adapter.getSlotIndex(0, 1));
        assertEquals(2, adapter.getSlotIndex(0, 3));
    }

    @Test
    public void energyCountsEachNewCardOnceAndQueuesResults() {
        AppPreferences preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        preferences.putInt(CalendarPresenter.KEY_ENERGY_TOTAL, 95);
        preferences.commit();
        // One card already exists before the presenter starts. Clearing calls after onResume keeps
        // only the reactions to later saves.
        save(today, 3L);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarPresenter presenter = new CalendarPresenter(recorder(CalendarCallback.class), activity);
        presenter.onResume();
        calls.clear();

        save(today, 4L, 5L);
        // Two new cards add 20 to the stored 95, and the recorder logs the result as 95+20/100
        // with 3 message rows.
        assertTrue(calls.contains("95+20/100 rows 3"));
        long first = AppModule.getInstance().getCardManager().getCardsOfDay(today).get(1).getId();
        // Deletes the first of the two new cards. Index 0 is still the type-3 card saved before
        // the presenter started.
        AppModule.getInstance().getCardManager().deleteCard(today, first, 4L, true);
        calls.clear();
        save(today, 6L);
        // The first energy dialog is not marked finished yet, so the new card's result waits in a
        // queue instead of opening a second dialog.
        assertFalse(calls.contains("showEnergyDialog"));
        presenter.onEnergyDialogFinished();
        presenter.checkPendingDialogs();
        // Once the first dialog finishes, the queued result shows. The start value is 115 wrapped
        // past 100, giving 15, and only the one new card adds 10.
        assertEquals("15+10/100 rows 2", calls.get(calls.size() - 1));
        // The total keeps accumulating: 95 + 20 + 10 = 125. The delete took nothing back.
        assertEquals(125, preferences.getInt(CalendarPresenter.KEY_ENERGY_TOTAL, 0));
        presenter.onDestroy();
    }

    @Test
    public void stepsKeepTheirCountOverABaseReset() {
        AppModule.getInstance().getCardManager().setTarget(CardType.PEDOMETER, 10000);
        // No view is given; countSteps works on the presenter alone.
        PedometerPresenter pedometer = new PedometerPresenter(null);
        // The first reading of 5000 only sets the base, so the count is 0.
        assertEquals(0, pedometer.countSteps(5000).getStepCount());
        assertEquals(40, pedometer.countSteps(5040).getStepCount());
        // A lower total means the counter restarted: the 40 steps stay.
        assertEquals(40, pedometer.countSteps(10).getStepCount());
        // After the restart, 10 is the new base: 40 + (60 - 10) = 90.
        assertEquals(90, pedometer.countSteps(60).getStepCount());
    }

    @Test
    public void aDayHoldsFourCardsAndADeleteClosesTheRow() {
        save("2024.05.01", 3L, 4L);
        // Only one of these three fits, so the day holds types 3, 4, 5 and 6, and 7 is dropped.
        save("2024.05.01", 5L, 6L, 7L);
        CalendarCardManager cards = AppModule.getInstance().getCardManager();
        List<CardItem> day = cards.getCardsOfDay("2024.05.01");
        assertEquals(4, day.size());
        cards.deleteCard("2024.05.01", day.get(1).getId(), day.get(1).getType(), false);
        save("2024.05.01", 9L);
        List<Long> types = new ArrayList<Long>();
        for (CardItem card : cards.getCardsOfDay("2024.05.01")) {
            types.add(card.getType());
        }
        // The deleted type 4 leaves no hole: the remaining cards close up and the new 9 goes to
        // the end.
        assertEquals(Arrays.asList(3L, 5L, 6L, 9L), types);
    }

    @Test
    public void deleteModeAndUploadTipBranches() {
        save(today, 3L);
        RunningResultInfoEntity run = new RunningResultInfoEntity();
        run.setDate(today);
        run.setDistance(3.0);
        run.setId(AppModule.getInstance().getDataManager().getRunningResultDao().insert(run));
        // The card id returned here is what the CardUpdateEvents below carry to set the card's
        // upload state.
        long runCard = AppModule.getInstance().getCardManager().addRunningCard(run);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ViewGroup row = (ViewGroup) activity.findViewById(R.id.card_viewgroup);
        View cover = activity.findViewById(R.id.cover_layer);
        View panel = activity.findViewById(R.id.done_card_viewgroup);

        // The spinning upload icon is stopped (state 2) before the looper runs again.
        EventBus.getDefault().post(new CardUpdateEvent(today, runCard, 1));
        // A long click on the first card enters delete mode, shown by the cover layer. Child 1 is
        // the running card, added after the type-3 card.
        row.getChildAt(0).performLongClick();
        row.getChildAt(1).performClick();
        // While the upload is in state 1, deleting the running card is refused with this toast.
        assertEquals("跑步结果上传中,不能删除", ShadowToast.getTextOfLatestToast());
        // Tapping the cover leaves delete mode.
        cover.performClick();
        assertEquals(View.GONE, cover.getVisibility());
        EventBus.getDefault().post(new CardUpdateEvent(today, runCard, 2));

        row.getChildAt(0).performLongClick();
        // In delete mode, a tap on child 2 only ends the mode: the cover goes, and the panel stays
        // invisible.
        row.getChildAt(2).performClick();
        assertEquals(View.GONE, cover.getVisibility());
        assertEquals(View.INVISIBLE, panel.getVisibility());
        // The same tap outside delete mode opens the done-card panel.
        row.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.onBackPressed();
        // Runs the delayed callbacks from closing the panel with back, one second of looper time,
        // before the tip branch is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        // State 0 marks a failed upload. The first such failure shows the tip and clears the
        // first-failure flag.
        EventBus.getDefault().post(new CardUpdateEvent(today, runCard, 0));
        View tip = activity.findViewById(R.id.upload_result_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertFalse(AppPreferences.getInstance(activity).getBoolean("upload_run_result_fail_first", true));
        // Tapping a card while the tip shows dismisses it without entering delete mode.
        row.getChildAt(0).performClick();
        assertEquals(View.INVISIBLE, tip.getVisibility());
        assertEquals(View.GONE, cover.getVisibility());
    }
}
