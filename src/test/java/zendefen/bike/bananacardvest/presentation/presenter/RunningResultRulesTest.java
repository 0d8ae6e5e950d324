/*
 * Checks two parts of the run result screen under Robolectric with native graphics. The first is
 * RunningResultPresenter.buildTrace, which turns stored GPS points into colored route fragments
 * and gaps with no GPS. The second is the touch handling of ImageFIlterSeekbar, which is measured,
 * laid out and drawn at 300x40 px before any touch is sent.
 */
package zendefen.bike.bananacardvest.presentation.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zendefen.bike.bananacardvest.model.model.database.core.RunningGPSPointEntity;
import zendefen.bike.bananacardvest.model.model.runningmap.RunningGPSInfoBean;
import zendefen.bike.bananacardvest.presentation.view.component.imageEdit.ImageFIlterSeekbar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunningResultRulesTest {

    @Test
    public void routeSplitsByPaceAndGpsGaps() {
        List<RunningGPSPointEntity> points = new ArrayList<>();
        points.add(new RunningGPSPointEntity(39.900, 116.400, 0, 4f));
        points.add(new RunningGPSPointEntity(39.901, 116.400, 5000, 4f));
        points.add(new RunningGPSPointEntity(39.902, 116.400, 10000, 1.5f));
        points.add(new RunningGPSPointEntity(39.905, 116.400, 70000, 2.5f));
        // Four points at 0, 5000, 10000 and 70000 ms, with float values 4, 1.5 and 2.5 on the last
        // three.
        RunningGPSInfoBean bean = RunningResultPresenter.buildTrace(points);
        assertEquals(4, bean.gpsPoints.size());
        // Three fragments with colors 1, 3 and 2. fragmentLatLngList is indexed by fragment, then
        // by color, and gives that fragment's points.
        assertEquals(Arrays.asList(1, 3, 2), bean.colorsFragment);
        assertEquals(2, bean.fragmentLatLngList.get(0).get(1).size());
        // the slow fragment starts where the fast one ended
        assertEquals(bean.gpsPoints.get(1), bean.fragmentLatLngList.get(1).get(3).get(0));
        assertEquals(1, bean.fragmentLatLngList.get(2).get(2).size());
        // The one gap runs from the point at 10000 ms to the one at 70000 ms, as the next
        // assertion shows.
        assertEquals(1, bean.noGpsPoints.size());
        assertEquals(Arrays.asList(bean.gpsPoints.get(2), bean.gpsPoints.get(3)), bean.noGpsPoints.get(0));
        // An empty list yields no gaps and throws nothing.
        assertTrue(RunningResultPresenter.buildTrace(new ArrayList<RunningGPSPointEntity>()).noGpsPoints.isEmpty());
    }

    @Test
    public void seekBarFollowsADragFromTheThumbOnly() {
        ImageFIlterSeekbar bar = new ImageFIlterSeekbar(RuntimeEnvironment.getApplication());
        // Starts at -1 so that a listener that never fires shows up in the asserts.
        final int[] progress = {-1};
        bar.setOnSeekBarChangeListener(new ImageFIlterSeekbar.ProgressListener() {
            @Override
            public void onProgressChanged(int p) {
                progress[0] = p;
            }
        });
        bar.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 300, 40);
        bar.draw(new Canvas(Bitmap.createBitmap(300, 40, Bitmap.Config.ARGB_8888)));
        // The thumb is expected 11 dp from the left edge, converted to pixels with the display
        // density.
        float thumbX = bar.getResources().getDisplayMetrics().density * 11;
        // a press away from the thumb is not taken
        assertFalse(touch(bar, MotionEvent.ACTION_DOWN, 200));
        // A press on the thumb is taken, so the bar returns true.
        assertTrue(touch(bar, MotionEvent.ACTION_DOWN, thumbX));
        touch(bar, MotionEvent.ACTION_MOVE, thumbX + 90);
        touch(bar, MotionEvent.ACTION_UP, thumbX + 90);
        // A 90 px drag from the thumb ends at progress 30.
        assertEquals(30, progress[0]);
        // Redrawn so the thumb stands at its new place before the next press.
        bar.draw(new Canvas(Bitmap.createBitmap(300, 40, Bitmap.Config.ARGB_8888)));
        touch(bar, MotionEvent.ACTION_DOWN, 90);
        // Releasing at 600 px, beyond the 300 px width, clamps the progress to 100.
        touch(bar, MotionEvent.ACTION_UP, 600);
        assertEquals(100, progress[0]);
    }

    /**
     * Sends a single event at (x, 20), the vertical middle of the 40 px bar, and returns whether
     * the view took it.
     */
    private static boolean touch(View v, int action, float x) {
        long now = SystemClock.uptimeMillis();
        return v.onTouchEvent(MotionEvent.obtain(now, now, action, x, 20, 0));
    }
}
