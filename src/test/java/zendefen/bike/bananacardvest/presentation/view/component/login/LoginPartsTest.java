/*
 * Tests two login screen parts by drawing views into bitmaps and sampling pixels and colours. It
 * covers ScrollEarthView's eased slide-up, its end callback into LoginView and its steady turning,
 * and the pressed and released look of the weibo and weixin login buttons. Time is moved by hand
 * through the main looper in 50 ms steps.
 */
package zendefen.bike.bananacardvest.presentation.view.component.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import zendefen.bike.bananacardvest.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginPartsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Counts onEarthAnimationEnd calls made on the LoginView handed to the earth view.
     */
    private int ends;

    /**
     * Draws the view into a new bitmap of its own size on each call, so the view must already have
     * a width and height.
     */
    private static int pixel(View v, int x, int y) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    /** Lets ms of time pass in 50 ms frames. */
    public static void frames(int ms) {
        // Only whole 50 ms frames run and the remainder is dropped, so frames(120) advances 100
        // ms.
        for (int i = 0; i < ms / 50; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void earthSlidesUpEasedThenTellsLoginView() throws Exception {
        // With the choreographer paused, animation frames move only when the test advances the
        // main looper clock.
        ShadowChoreographer.setPaused(true);
        ScrollEarthView earth = new ScrollEarthView(activity);
        earth.setLoginView(new LoginView(activity) {
            @Override
            public void onEarthAnimationEnd() {
                ends++;
            }
        });
        earth.setNeedStartAnim(true);
        // Lays the view out by hand at 720 by 1280; it is never attached to a window.
        earth.layout(0, 0, 720, 1280);
        // Starts below the view: its top edge (888 + 392) lies at the bottom.
        assertEquals(0, pixel(earth, 360, 1279));
        frames(300);
        // Eased: nearly up after 300 of 500 ms (a plain ease is still 135 px low).
        assertEquals(0xff2f7fc9, pixel(earth, 360, 920));
        assertEquals(0, ends);
        frames(400);
        // After 700 ms in all, past the 500 ms slide, the end callback has run exactly once.
        assertEquals(1, ends);
        assertEquals(0xff2f7fc9, pixel(earth, 360, 890));
        // Then it turns without end: 360 degrees per 20 s.
        float angle = rotation(earth);
        frames(2000);
        // Over 2000 ms that rate gives 36 degrees, which is checked to within 3.
        assertEquals(36f, rotation(earth) - angle, 3f);
        // Released, it turns no more.
        earth.release();
        angle = rotation(earth);
        frames(500);
        assertEquals(angle, rotation(earth), 0f);
    }

    /**
     * Reads the private float field "rotation" by reflection, so renaming that field breaks this
     * test.
     */
    private static float rotation(ScrollEarthView earth) throws Exception {
        java.lang.reflect.Field field = ScrollEarthView.class.getDeclaredField("rotation");
        field.setAccessible(true);
        return field.getFloat(earth);
    }

    /**
     * Counts clicks on either of the inflated login buttons.
     */
    private int clicks;

    /**
     * Inflates without attaching, adds the view to root itself and gives it a counting click
     * listener.
     */
    private View inflate(int layout, LinearLayout root) {
        View v = LayoutInflater.from(activity).inflate(layout, root, false);
        root.addView(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clicks++;
            }
        });
        return v;
    }

    /**
     * Sends one event at (10, 10) with time 0, then drains the looper so that state changes
     * settle.
     */
    private static void touch(View v, int action) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Samples the icon bitmap at (24, 24), so the icon must hold a BitmapDrawable at least 25
     * pixels square.
     */
    private static int iconColor(View v, int id) {
        return ((BitmapDrawable) ((ImageView) v.findViewById(id)).getDrawable()).getBitmap().getPixel(24, 24);
    }

    private static int labelColor(View v, int id) {
        return ((TextView) v.findViewById(id)).getCurrentTextColor();
    }

    /**
     * Reads the default colour of the view's GradientDrawable background.
     */
    private static int background(View v) {
        return ((GradientDrawable) v.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void loginButtonsShowPressedLookAndStillClick() {
        LinearLayout root = new LinearLayout(activity);
        View weibo = inflate(R.layout.view_login_weibo_btn, root);
        View weixin = inflate(R.layout.view_login_weixin_btn, root);
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();

        touch(weibo, MotionEvent.ACTION_DOWN);
        assertEquals(0xffb3472f, iconColor(weibo, R.id.iv_weibo));
        assertEquals(0xffe3775d, labelColor(weibo, R.id.tv_weibo));
        touch(weibo, MotionEvent.ACTION_UP);
        assertEquals(0xffff8366, iconColor(weibo, R.id.iv_weibo));
        assertEquals(0xffff8366, labelColor(weibo, R.id.tv_weibo));
        // Down then up on the weibo button counts as one click.
        assertEquals(1, clicks);

        int normalBg = background(weixin);
        touch(weixin, MotionEvent.ACTION_DOWN);
        assertEquals(0xff9ed89a, iconColor(weixin, R.id.iv_weixin));
        assertEquals(0x66ffffff, labelColor(weixin, R.id.tv_weixin));
        assertNotEquals(normalBg, background(weixin));
        // Cancel instead of up restores the normal icon, label and background, and adds no click.
        touch(weixin, MotionEvent.ACTION_CANCEL);
        assertEquals(0xffffffff, iconColor(weixin, R.id.iv_weixin));
        assertEquals(0xffffffff, labelColor(weixin, R.id.tv_weixin));
        assertEquals(normalBg, background(weixin));
        assertEquals(1, clicks);
    }
}
