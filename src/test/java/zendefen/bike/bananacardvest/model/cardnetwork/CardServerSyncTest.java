/*
 * Drives run-result upload and download end to end under Robolectric. Each test stores a run with
 * its GPS points, one per-kilometer split and a running card, and points AppPreferences at a local
 * CardServer. It then starts a sync from the calendar's upload icon, from the running result
 * screen or through CardNetworkDispatch directly. The tests read progress back from the card's
 * stored upload state: they expect 1 while an upload runs, 2 after success and 0 after failure.
 * They also check the JSON the server kept. Activities opened through start are recorded so that
 * tearDown closes them and stops the server after every test.
 */
package zendefen.bike.bananacardvest.model.cardnetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.cardserver.CardServer;
import zendefen.bike.bananacardvest.model.model.card.CardItem;
import zendefen.bike.bananacardvest.model.model.cardnetwork.CardNetworkDispatch;
import zendefen.bike.bananacardvest.model.model.database.core.CommonCardEntity;
import zendefen.bike.bananacardvest.model.model.database.core.RunningGPSPointEntity;
import zendefen.bike.bananacardvest.model.model.database.core.RunningPerKilometerEntity;
import zendefen.bike.bananacardvest.model.model.database.core.RunningResultInfoEntity;
import zendefen.bike.bananacardvest.model.preference.AppPreferences;
import zendefen.bike.bananacardvest.presentation.common.DateHelper;
import zendefen.bike.bananacardvest.presentation.common.format.RunningFormatter;
import zendefen.bike.bananacardvest.presentation.module.AppModule;
import zendefen.bike.bananacardvest.presentation.module.DataManager;
import zendefen.bike.bananacardvest.presentation.view.activity.MainActivity;
import zendefen.bike.bananacardvest.presentation.view.activity.RunningResultActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardServerSyncTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final CardServer server = new CardServer();
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Computed once per test. It is both the date of the stored run and the day key under which
     * the server's result is looked up.
     */
    private final String today = DateHelper.getToday().getDateString();
    /**
     * Fixes the run's end time. storeRun derives the start as end - 1830500 ms, so start +
     * totalTime lands exactly on end.
     */
    private final long end = System.currentTimeMillis();
    /**
     * Set only by storeRun. storedState, onServer and uploadIcon all dereference it, so each test
     * calls storeRun before them.
     */
    private RunningResultInfoEntity run;

    /**
     * Controllers are taken down in lifecycle order, pause, stop, destroy. Then the server started
     * by serverAt is stopped.
     */
    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** Points the app at the stand-in on a free port; a stopped stand-in leaves that port closed. */
    private void serverAt(boolean running) throws Exception {
        // Each test calls this before starting an activity or dispatching, so the URL preference
        // is committed before any sync reads it.
        int port = server.start(0);
        if (!running) server.stop();
        AppPreferences preferences = AppPreferences.getInstance(app);
        preferences.putString(AppPreferences.KEY_CARD_SERVER_URL, "http://127.0.0.1:" + port);
        preferences.commit();
    }

    /** Stores today's 5 km run with its points and its RUNNING card. */
    private void storeRun() {
        // Everything goes through the AppModule singletons, the same DataManager and card manager
        // the activities use.
        DataManager data = AppModule.getInstance().getDataManager();
        run = new RunningResultInfoEntity();
        run.setDate(today);
        run.setStartTime(end - 1830500L);
        run.setEndTime(end);
        run.setTotalTime(1830500L);
        run.setDistance(5.0);
        run.setTotalCostEnergy(312.6);
        // The point and kilometer rows are stored under run.getId(), so the run row is inserted
        // first.
        data.getRunningResultDao().insert(run);
        List<RunningGPSPointEntity> points = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Five points, each 0.005 degrees further in latitude and longitude and 5000 ms later
            // than the last, starting at the run's start time. The download test expects exactly
            // these 5 back.
            points.add(new RunningGPSPointEntity(39.90 + 0.005 * i, 116.40 + 0.005 * i, end - 1830500L + i * 5000L, 3f));
        }
        data.getRunningGPSPointDao().insertAll(run.getId(), points);
        List<RunningPerKilometerEntity> km = new ArrayList<>();
        // A single split. The download test later expects exactly 1 kilometer row to be restored.
        km.add(new RunningPerKilometerEntity(1, 39.905, 116.405, 366000L));
        data.getRunningPerKilometerDao().insertAll(run.getId(), km);
        // After this call run.getCalendarId() identifies the running card. storedState, onServer
        // and uploadIcon all look the card up by it.
        AppModule.getInstance().getCardManager().addRunningCard(run);
    }

    private int storedState() {
        // Reads the upload state straight from the card table, so assertions see what the sync
        // code persisted, not what a view shows.
        return AppModule.getInstance().getDataManager().getCardDao().load(run.getCalendarId()).getUploadState();
    }

    private String onServer() {
        // Returns the JSON the server kept for this date, calendar id and run id. Tests only check
        // substrings such as "distance":5.
        return server.getResult(today, run.getCalendarId(), run.getId());
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 150 times with 20 ms sleeps, about 3 seconds. Each round idles the main
        // looper so callbacks the sync posted can run. The closing assertTrue checks once more, so
        // a timeout fails the test instead of passing silently.
        for (int i = 0; i < 150 && !condition.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.call());
    }

    private Callable<Boolean> stateIs(final int state) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return storedState() == state;
            }
        };
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start and resume. The controller is kept for
        // tearDown, and the looper is idled so work posted during startup is done before the
        // activity is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** The upload icon of the running card in the calendar's card row. */
    private View uploadIcon(Activity main) {
        // Finds the running card among the row's children by its CardItem tag, matched on the
        // run's calendar id. If no child matches, the test fails with an AssertionError.
        android.view.ViewGroup row = (android.view.ViewGroup) main.findViewById(R.id.card_viewgroup);
        for (int i = 0; i < row.getChildCount(); i++) {
            Object tag = row.getChildAt(i).getTag();
            if (tag instanceof CardItem && ((CardItem) tag).getId() == run.getCalendarId()) {
                return row.getChildAt(i).findViewById(R.id.card_upload);
            }
        }
        throw new AssertionError("no running card in the calendar");
    }

    private static void tap(View view) {
        // The looper is idled after the click so handlers the click posted have run before the
        // next assertion.
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void uploadsTheRunByHandFromTheCalendar() throws Exception {
        storeRun();
        serverAt(true);
        Activity main = start(MainActivity.class, null);
        View upload = uploadIcon(main);
        assertEquals(View.VISIBLE, upload.getVisibility());
        // A bare performClick with no idling. State 1 and the spinning animation can then be seen
        // before the upload completes.
        upload.performClick();
        assertEquals(1, storedState());
        assertNotNull(upload.getAnimation());

        waitFor(stateIs(2));
        // After success the icon is hidden. The server then holds the run's distance and a
        // non-empty kilometers array, and the failure tip was never shown.
        assertEquals(View.INVISIBLE, upload.getVisibility());
        assertTrue(onServer().contains("\"distance\":5"));
        assertTrue(onServer().contains("\"kilometers\":[{"));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.upload_result_tip).getVisibility());
    }

    @Test
    public void aFailedUploadComesBackAndShowsTheTipOnceAndOfflineOnlyWarns() throws Exception {
        storeRun();
        // The server port is closed, so every upload in this test fails and the card returns to
        // state 0.
        serverAt(false);
        Activity main = start(MainActivity.class, null);
        View tip = main.findViewById(R.id.upload_result_tip);
        View upload = uploadIcon(main);
        upload.performClick();
        waitFor(stateIs(0));
        assertEquals(View.VISIBLE, upload.getVisibility());
        assertNull(upload.getAnimation());
        assertEquals(View.VISIBLE, tip.getVisibility());
        // The first failure shows the tip and flips the "upload_run_result_fail_first" preference
        // to false.
        assertFalse(AppPreferences.getInstance(app).getBoolean("upload_run_result_fail_first", true));

        // With the flag already cleared, this second failure must not bring the tip back.
        tap(upload); // dismisses the tip, then tries again
        assertEquals(View.INVISIBLE, tip.getVisibility());
        waitFor(stateIs(0));
        // An extra idle runs any callback the failure posted late, before the test checks that the
        // tip stayed hidden.
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, tip.getVisibility());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the tap only warns. The toast text is compared with the
        // network_not_ok resource.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(upload);
        assertEquals(app.getString(R.string.network_not_ok), ShadowToast.getTextOfLatestToast());
        // The state stays 0, so no upload was started while offline.
        assertEquals(0, storedState());
        assertEquals(View.VISIBLE, upload.getVisibility());
    }

    @Test
    public void arrivingFromTheRunScreenSyncsTheRun() throws Exception {
        storeRun();
        serverAt(true);
        // Builds the intent the run screen would send. The shadow application captures it, and
        // start() then opens RunningResultActivity from that intent.
        RunningResultActivity.launchFromOtherProcess(app, run.getId(), true, 100, false);
        start(RunningResultActivity.class, shadowOf(app).getNextStartedActivity());
        waitFor(stateIs(2));
        assertTrue(onServer().contains("\"gpsPoints\":[{"));
    }

    @Test
    public void aResultOnlyOnTheServerIsDownloadedAndShownAndAnUnknownOneGivesThePlaceholder() throws Exception {
        storeRun();
        serverAt(true);
        // Uploads directly so the server holds the result. The local copy is then deleted and the
        // card marked not local, which forces RunningResultActivity to fetch the result from the
        // server.
        CardNetworkDispatch.uploadRunningResultByHand(today, run.getCalendarId());
        waitFor(stateIs(2));
        DataManager data = AppModule.getInstance().getDataManager();
        data.getRunningResultDao().delete(run.getId());
        CommonCardEntity card = data.getCardDao().load(run.getCalendarId());
        card.setResultLocal(false);
        data.getCardDao().update(card);

        RunningResultActivity.launchFromCalendar(app, run.getCalendarId(), false, run.getId(), 0, today);
        final Activity a = start(RunningResultActivity.class, shadowOf(app).getNextStartedActivity());
        // The download counts as finished once the time text shows the formatted end time of the
        // stored run.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return RunningFormatter.formatDateTime(end).equals(((TextView) a.findViewById(R.id.running_result_time)).getText().toString());
            }
        });
        // The download restored locally the 5 points and 1 split stored by storeRun, and the run
        // row again carries its card's calendar id.
        assertEquals(5, data.getRunningGPSPointDao().loadByResultId(run.getId()).size());
        assertEquals(1, data.getRunningPerKilometerDao().loadByResultId(run.getId()).size());
        assertEquals(run.getCalendarId(), data.getRunningResultDao().load(run.getId()).getCalendarId());

        // Kept as local: it opens again, as the calendar opens it, with the server down.
        server.stop();
        // The local flag is read back from the card rather than passed as true. This makes the
        // relaunch follow whatever the download recorded.
        boolean local = data.getCardDao().load(run.getCalendarId()).isResultLocal();
        RunningResultActivity.launchFromCalendar(app, run.getCalendarId(), local, run.getId(), 0, today);
        final Activity again = start(RunningResultActivity.class, shadowOf(app).getNextStartedActivity());
        // There is no waitFor here: with the server stopped, the time must already be there right
        // after start, read from the local database.
        assertEquals(RunningFormatter.formatDateTime(end), ((TextView) again.findViewById(R.id.running_result_time)).getText().toString());

        // Asks for a run id that was never stored, either locally or on the server.
        RunningResultActivity.launchFromCalendar(app, run.getCalendarId(), false, run.getId() + 100, 0, today);
        Activity unknown = start(RunningResultActivity.class, shadowOf(app).getNextStartedActivity());
        final ViewPager pager = (ViewPager) unknown.findViewById(R.id.pager);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The pager may have no page yet until its adapter populates it, so the child
                // count is checked before child 0 is read.
                return pager.getChildCount() > 0
                        && pager.getChildAt(0).findViewById(R.id.no_gps_result_page).getVisibility() == View.VISIBLE;
            }
        });
        // The failed lookup stores nothing under the unknown id.
        assertNull(data.getRunningResultDao().load(run.getId() + 100));
    }
}
