package zendefen.bike.bananacardvest.presentation.view.fragment;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.presentation.view.activity.MainActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class CalendarSmokeTest {
    static void shot(android.app.Activity a, String f) throws Exception {
        View root = a.getWindow().getDecorView();
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(b));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out); }
    }
    @Test
    public void opens() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        ShadowLooper.idleMainLooper();
        View root = a.findViewById(android.R.id.content);
        System.out.println("DIST " + ((TextView) a.findViewById(R.id.total_run_distance)).getText());
        System.out.println("CITY " + ((TextView) a.findViewById(R.id.run_map_city_desc)).getText() + " " + ((TextView) a.findViewById(R.id.run_map_city)).getText());
        System.out.println("MONTH " + ((TextView) a.findViewById(R.id.month_title_view)).getText());
        ShadowLooper.idleMainLooper();
        try { shot(a, "/tmp/cal1.png"); } catch (Exception e) { throw new RuntimeException(e); }
        a.findViewById(R.id.card_drawerview).dispatchTouchEvent(android.view.MotionEvent.obtain(0,0,0, zendefen.bike.bananacardvest.presentation.common.DensityUtil.screenWidth - 5, 10, 0));
        a.findViewById(R.id.card_drawerview).dispatchTouchEvent(android.view.MotionEvent.obtain(0,0,1, zendefen.bike.bananacardvest.presentation.common.DensityUtil.screenWidth - 5, 10, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        try { shot(a, "/tmp/cal2.png"); } catch (Exception e) { throw new RuntimeException(e); }
        c.pause().stop().destroy();
    }
}
