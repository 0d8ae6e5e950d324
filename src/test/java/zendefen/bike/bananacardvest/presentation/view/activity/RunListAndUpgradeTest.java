/*
 * Covers the run records list reached from NewMineActivity, and the upgrade prompt. openList
 * clicks the run records entry, takes the intent it started and builds RunningResultListActivity
 * from that intent. The tests check the empty state and its run button, and a stored run's row
 * opening its trace fragment, including a rebuild of the fragment's view. They also check that
 * UpgradeActivity finishes once its dialog's button is tapped.
 */
package zendefen.bike.bananacardvest.presentation.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.model.model.database.core.RunningPerKilometerEntity;
import zendefen.bike.bananacardvest.model.model.database.core.RunningResultInfoEntity;
import zendefen.bike.bananacardvest.presentation.module.AppModule;
import zendefen.bike.bananacardvest.presentation.view.dialog.VersionUpgradeDialog;
import zendefen.bike.bananacardvest.presentation.view.fragment.RunningResultTraceFragment;

@RunWith(RobolectricTestRunner.class)
public class RunListAndUpgradeTest {

    private static void idle() {
        // Runs every task that is due on the main looper. This is what lets fragment transactions
        // and posted clicks take effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RunningResultListActivity openList(Application app) {
        // Builds NewMineActivity only to click the records entry; the intent it sends is then used
        // to build the list.
        NewMineActivity mine = Robolectric.buildActivity(NewMineActivity.class).setup().get();
        mine.findViewById(R.id.mine_run_records).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(RunningResultListActivity.class, intent).setup().get();
    }

    @Test
    public void emptyListOffersARun() {
        Application app = RuntimeEnvironment.getApplication();
        // The GPS provider is enabled before the run button is tapped, and the test then expects
        // MapMainActivity to start directly.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        RunningResultListActivity list = openList(app);
        assertEquals(View.VISIBLE, list.findViewById(R.id.nodata_layout).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.run_result_list).getVisibility());

        list.findViewById(R.id.btn_running).performClick();
        Intent run = shadowOf(app).getNextStartedActivity();
        assertEquals(MapMainActivity.class.getName(), run.getComponent().getClassName());
        // The extra is read with a default of 0, so a missing extra fails the assertion.
        assertEquals(102, run.getIntExtra("run_entrace", 0));

        list.findViewById(R.id.run_result_list_back).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void storedRunOpensItsTrace() {
        Application app = RuntimeEnvironment.getApplication();
        RunningResultInfoEntity result = new RunningResultInfoEntity();
        result.setDate("2016.05.03");
        result.setStartTime(1462232700000L);
        result.setEndTime(1462234530500L);
        // 1462234530500 - 1462232700000 = 1830500, so the total time matches the span from start
        // to end.
        result.setTotalTime(1830500L);
        result.setDistance(5.0);
        result.setTotalCostEnergy(310.8);
        long id = AppModule.getInstance().getDataManager().getRunningResultDao().insert(result);
        // One kilometer split, stored under the id the insert returned.
        AppModule.getInstance().getDataManager().getRunningPerKilometerDao().insertAll(id,
                Collections.singletonList(new RunningPerKilometerEntity(1, 39.905, 116.405, 366000L)));

        RunningResultListActivity list = openList(app);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.run_result_list);
        assertEquals(View.VISIBLE, rv.getVisibility());
        // The RecyclerView is measured and laid out by hand at 480x800, so it binds its rows
        // before the child count is read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        assertEquals(1, rv.getChildCount());
        View item = rv.getChildAt(0);
        assertEquals("5.00", ((android.widget.TextView) item.findViewById(R.id.item_run_distance)).getText().toString());

        item.performClick();
        // Lets the transaction that adds the trace fragment run before the container is checked.
        idle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.run_result_trace_container).getVisibility());
        RunningResultTraceFragment trace = (RunningResultTraceFragment) list.getSupportFragmentManager()
                .findFragmentById(R.id.run_result_trace_container);
        // The fragment receives the clicked run's id under "resultId".
        assertEquals(id, trace.getArguments().getLong("resultId"));

        // Its view built anew, as on return from a back stack, the new map is created and shot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        FragmentManager fm = list.getSupportFragmentManager();
        // Detach and attach with commitNow tear down and recreate the fragment's view
        // synchronously. The following idle gives the new map time to be drawn into map_chat.
        fm.beginTransaction().detach(trace).commitNow();
        fm.beginTransaction().attach(trace).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNotNull(((ImageView) trace.getView().findViewById(R.id.map_chat)).getDrawable());

        // Back closes the trace and hides its container again, while the list stays open.
        list.onBackPressed();
        idle();
        assertEquals(View.GONE, list.findViewById(R.id.run_result_trace_container).getVisibility());
    }

    @Test
    public void upgradePromptClosesWithItsDialog() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow application captures the intent sent here, and the activity is built from it.
        UpgradeActivity.start(app);
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The dialog shown during setup must be a VersionUpgradeDialog and still be showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VersionUpgradeDialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.upgrade_btn).performClick();
        idle();
        // Tapping the upgrade button closes the activity along with its dialog.
        assertTrue(upgrade.isFinishing());
    }
}
