/*
 * Checks that small dialogs close through particular views: each one is shown over a plain
 * activity, and clicking the given view must dismiss it.
 */
package zendefen.bike.bananacardvest.presentation.view.component;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.presentation.view.dialog.CommonPicDialog;

@RunWith(RobolectricTestRunner.class)
public class SmallDialogsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Idling the main looper after show and after the click lets queued show and dismiss work run
     * before isShowing is checked.
     */
    private static void openAndCloseBy(Dialog dialog, int viewId) {
        dialog.show();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        dialog.findViewById(viewId).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dialogsCloseByTheirViews() {
        openAndCloseBy(new CommonPicDialog(activity), R.id.cover_layer);
        openAndCloseBy(new RunningResultPropDialog(activity), R.id.confirm_button);
        openAndCloseBy(new BirthDayChooseDialog(activity), R.id.dialog_bg);
        // Each of the two close views gets a new BirthDayChooseDialog, so the second route starts
        // from a dialog that has not been used.
        openAndCloseBy(new BirthDayChooseDialog(activity), R.id.btn_close_dialog);
    }
}
