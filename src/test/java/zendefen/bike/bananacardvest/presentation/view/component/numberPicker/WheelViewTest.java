package zendefen.bike.bananacardvest.presentation.view.component.numberPicker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import zendefen.bike.bananacardvest.presentation.common.DensityUtil;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
    @Test
    public void dragSettlesOnNearestItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(activity);
        wheel.setOffset(2);
        wheel.setItems(Arrays.asList("a", "b", "c", "d", "e"));
        wheel.setSelection(1);
        activity.setContentView(wheel);
        ShadowLooper.idleMainLooper();

        // Up by 1.6 rows lands on the row 2 below "b"; past the end it stops at the last item.
        float row = DensityUtil.dpToPx(40f);
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 3 * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 1.4f * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 1.4f * row, 0));
        assertEquals("d", wheel.getSelectedItem());

        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_DOWN, 50, 4 * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, 50, 0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 50, 0, 0));
        assertEquals("e", wheel.getSelectedItem());
    }
}
