/*
 * Starts MainActivity after storing a 6.5 km run for today with its running card, then checks the
 * month title, the distance texts and the run map labels. With the Choreographer paused, frames
 * are advanced by LoginPartsTest.frames, so the run arrow view can be drawn at two moments and
 * compared. After the activity is destroyed, the test checks that the view is no longer
 * invalidated. In between, the whole decor view is written to target/screens/calendar.png.
 */
package zendefen.bike.bananacardvest.presentation.view.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.model.model.database.core.RunningResultInfoEntity;
import zendefen.bike.bananacardvest.presentation.common.DateHelper;
import zendefen.bike.bananacardvest.presentation.module.AppModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static zendefen.bike.bananacardvest.presentation.view.component.login.LoginPartsTest.frames;

/**
 * The launcher opens the calendar. Also the README's start command: it writes the screen to
 * target/screens/calendar.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void opensTheCalendarOfThisMonth() throws Exception {
        // The DAO and card manager used below come from AppModule, so it is initialised first.
        AppModule.getInstance().init(RuntimeEnvironment.getApplication());
        RunningResultInfoEntity run = new RunningResultInfoEntity();
        run.setDate(DateHelper.getToday().getDateString());
        run.setDistance(6.5);
        run.setStartTime(System.currentTimeMillis());
        AppModule.getInstance().getDataManager().getRunningResultDao().insert(run);
        AppModule.getInstance().getCardManager().addRunningCard(run);

        // Frames at their own pace, so the run arrow can be watched.
        ShadowChoreographer.setPaused(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Runs work posted during startup, so the texts are filled before they are read.
        ShadowLooper.idleMainLooper();

        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the + 1 when building the expected title.
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", text(activity, R.id.month_title_view));
        // The stored 6.5 is shown with two decimals, both in the total and on the card.
        assertEquals("6.50", text(activity, R.id.total_run_distance));
        assertEquals("第1站", text(activity, R.id.run_map_city_desc));
        assertEquals("北京", text(activity, R.id.run_map_city));
        assertEquals("6.50", text(activity, R.id.card_run_distance));

        // The run button's arrows keep moving (Robolectric plays an endless animator twice).
        View arrows = activity.findViewById(R.id.run_arrow_view);
        frames(250);
        Bitmap before = draw(arrows);
        frames(250);
        // The two drawings differ, so the animation advanced between the two rounds of frames.
        assertFalse(before.sameAs(draw(arrows)));

        Bitmap shot = draw(activity.getWindow().getDecorView());
        // mkdirs creates the folder if it is missing, so that FileOutputStream can create the
        // file.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/calendar.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Once the screen is closed, the arrows are redrawn no more.
        controller.pause().stop().destroy();
        // The flag is cleared first so that only invalidations after destroy are counted.
        shadowOf(arrows).clearWasInvalidated();
        frames(250);
        assertFalse(shadowOf(arrows).wasInvalidated());
    }

    private static Bitmap draw(View view) {
        // The view must already be laid out, because Bitmap.createBitmap throws for a width or
        // height of 0.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
