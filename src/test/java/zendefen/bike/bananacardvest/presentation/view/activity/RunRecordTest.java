/*
 * Drives a whole run through the UI under Robolectric: the run button on MainActivity starts
 * MapMainActivity, the start/stop button begins recording, simulated GPS fixes are fed one at a
 * time, and a second press ends the run. The first test checks what a long run leaves in the data
 * layer (a result row, GPS points, per-kilometre marks and a running card for today) and that
 * RunningResultActivity opens. The other two follow the too-short path through LessRunTipsActivity
 * and check how closing it changes the running_end_first preference and the first-run module's
 * pending map tip.
 */
package zendefen.bike.bananacardvest.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.model.model.card.CardItem;
import zendefen.bike.bananacardvest.model.model.card.CardType;
import zendefen.bike.bananacardvest.model.model.database.core.RunningPerKilometerEntity;
import zendefen.bike.bananacardvest.model.model.database.core.RunningResultInfoEntity;
import zendefen.bike.bananacardvest.model.preference.AppPreferences;
import zendefen.bike.bananacardvest.presentation.common.DateHelper;
import zendefen.bike.bananacardvest.presentation.module.AppModule;

@RunWith(RobolectricTestRunner.class)
public class RunRecordTest {

    private static final double STEP = 0.0025; // about 278 m of latitude

    /**
     * Builds the activity chain and feeds `steps` fixes northward along one meridian, each `step`
     * degrees of latitude past the last, then returns with the run still in progress for the
     * caller to stop. With STEP and 10 fixes there are 9 gaps of about 278 m, which gives the 2.50
     * km the first test reads.
     */
    private MapMainActivity run(Application app, int steps, double step) {
        // GPS is switched on and the location permission granted before any activity is built, so
        // MapMainActivity finds both in place when it starts.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity calendar = Robolectric.buildActivity(MainActivity.class).setup().get();
        calendar.findViewById(R.id.run_button).performClick();
        // Runs the click's queued work so that the MapMainActivity intent is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(calendar).getNextStartedActivity();
        assertEquals(MapMainActivity.class.getName(), intent.getComponent().getClassName());
        // The map screen is built from the intent MainActivity actually sent, so any extras it
        // carries reach it.
        MapMainActivity activity = Robolectric.buildActivity(MapMainActivity.class, intent).setup().get();
        activity.findViewById(R.id.running_start_stop).performClick();
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        long t = System.currentTimeMillis();
        for (int i = 0; i < steps; i++) {
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(30 + i * step);
            l.setLongitude(120);
            l.setAccuracy(5);
            // Wall-clock time and elapsed time both advance one minute per fix, and elapsed time
            // starts at one minute rather than zero and only grows.
            l.setTime(t + i * 60000L);
            l.setElapsedRealtimeNanos((i + 1) * 60000000000L);
            shadowOf(lm).simulateLocation(l);
            // Idling after each fix lets the activity handle it before the next one arrives, so
            // fixes are processed in order.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void longRunIsStoredWithTodaysCardAndOpensItsResult() {
        Application app = RuntimeEnvironment.getApplication();
        MapMainActivity activity = run(app, 10, STEP);
        assertEquals("2.50", ((TextView) activity.findViewById(R.id.running_distance)).getText().toString());
        // A second press on the same button stops the run, and every check below reads state after
        // this stop.
        activity.findViewById(R.id.running_start_stop).performClick();

        List<RunningResultInfoEntity> results = AppModule.getInstance().getDataManager().getRunningResultDao().loadAll();
        assertEquals(1, results.size());
        RunningResultInfoEntity result = results.get(0);
        assertEquals(2.5, result.getDistance(), 0.02);
        long id = result.getId();
        assertEquals(10, AppModule.getInstance().getDataManager().getRunningGPSPointDao().loadByResultId(id).size());
        // one point at each whole kilometre: after the 4th and the 8th step
        List<RunningPerKilometerEntity> km = AppModule.getInstance().getDataManager().getRunningPerKilometerDao().loadByResultId(id);
        // Worked check: fix 3 lies about 834 m out and fix 4 about 1112 m, so the first mark has
        // fix 4's latitude; fix 7 at about 1946 m and fix 8 at about 2224 m place the second.
        assertEquals(2, km.size());
        assertEquals(1, km.get(0).getKilometer());
        assertEquals(30 + 4 * STEP, km.get(0).getLatitude(), 1e-9);
        assertEquals(2, km.get(1).getKilometer());
        assertEquals(30 + 8 * STEP, km.get(1).getLatitude(), 1e-9);

        List<CardItem> cards = AppModule.getInstance().getCardManager().getCardsOfDay(DateHelper.getToday().getDateString());
        assertEquals(1, cards.size());
        assertEquals(CardType.RUNNING.longValue(), cards.get(0).getType());
        assertEquals(id, cards.get(0).getResult().getId());
        // The result row holds the card's id as its calendar id, so the card and the result point
        // at each other.
        assertEquals((Long) cards.get(0).getId(), result.getCalendarId());

        // After the stop, the next started activity is RunningResultActivity with the new result
        // id and an entrance value of 100, and the map screen is finishing.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RunningResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, ((Long) next.getSerializableExtra("resultId")).longValue());
        assertEquals(100, next.getIntExtra("run_entrace", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tooShortRunShowsTipsOnceAndFiresFirstRunHookOnce() {
        Application app = RuntimeEnvironment.getApplication();
        MapMainActivity activity = run(app, 2, 0.0008); // about 89 m, under the 100 m minimum
        activity.findViewById(R.id.running_start_stop).performClick();
        // A run under the minimum saves nothing and starts the tips screen with entrance flag 100
        // instead.
        assertTrue(AppModule.getInstance().getDataManager().getRunningResultDao().loadAll().isEmpty());
        Intent tips = shadowOf(app).getNextStartedActivity();
        assertEquals(LessRunTipsActivity.class.getName(), tips.getComponent().getClassName());
        assertEquals(100, tips.getIntExtra("entrace_flag", 0));

        // The first close from entrance 100 sets running_end_first, which is read with a default
        // of true, to false and leaves a map tip pending.
        closeTips(tips);
        assertFalse(AppPreferences.getInstance(app).getBoolean("running_end_first", true));
        assertTrue(AppModule.getInstance().getFirstRunModule().isMapTipPending());

        // Opening the map clears the pending tip, and closing the tips a second time does not
        // raise it again, so the hook fires only once.
        AppModule.getInstance().getFirstRunModule().onMapOpened();
        closeTips(tips);
        assertFalse(AppModule.getInstance().getFirstRunModule().isMapTipPending());
    }

    @Test
    public void otherEntranceKeepsFirstRunFlag() {
        Application app = RuntimeEnvironment.getApplication();
        // When started with entrance 102 instead of 100, closing the tips leaves the preference
        // true and raises no map tip.
        LessRunTipsActivity.start(app, 102);
        closeTips(shadowOf(app).getNextStartedActivity());
        assertTrue(AppPreferences.getInstance(app).getBoolean("running_end_first", true));
        assertFalse(AppModule.getInstance().getFirstRunModule().isMapTipPending());
    }

    /**
     * Builds the tips screen from its start intent and presses the left button of the dialog it
     * shows; the screen must be finishing once the main looper has run.
     */
    private static void closeTips(Intent intent) {
        LessRunTipsActivity tips = Robolectric.buildActivity(LessRunTipsActivity.class, intent).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tips.isFinishing());
    }
}
