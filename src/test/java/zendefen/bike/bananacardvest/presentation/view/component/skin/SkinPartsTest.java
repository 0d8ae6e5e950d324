/*
 * Exercises two skin views under Robolectric with native graphics. A CityCardSkinView must turn
 * drags into offset callbacks only while its pager shows the first page, and a CityImgView must
 * scale a bitmap to the view's width and draw it against the bottom edge. Gestures come from a
 * helper that sends a full down-move-up sequence and then drains the main looper.
 */
package zendefen.bike.bananacardvest.presentation.view.component.skin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.presentation.common.DensityUtil;
import zendefen.bike.bananacardvest.presentation.view.component.viewpager.JazzyViewPager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkinPartsTest {
    /**
     * Built once per test instance; both tests place their views inside it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Each callback becomes "offset/isOver", so a whole gesture is checked with one string
     * compare.
     */
    private final List<String> offsets = new ArrayList<String>();

    /**
     * Sends ACTION_DOWN at xs[0], one ACTION_MOVE per later x spaced 10 ms apart, and ACTION_UP at
     * the last x, all at y = 50; at least one x is required. Draining the looper afterwards lets
     * posted work run before anything is asserted.
     */
    private static void drag(View v, float... xs) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, xs[0], 50, 0));
        for (int i = 1; i < xs.length; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, MotionEvent.ACTION_MOVE, xs[i], 50, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, xs[xs.length - 1], 50, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void skinViewReportsDragOffsetsOnFirstPageOnly() {
        activity.setContentView(R.layout.view_city_card_skin);
        // The skin is reached as the parent of the pager in the inflated layout.
        CityCardSkinView skin = (CityCardSkinView) activity.findViewById(R.id.iv_city_card_viewpager).getParent();
        // Before a listener is set, a drag is only passed on.
        drag(skin, 100, 150);
        skin.setOffsetListener(new CityCardSkinView.OffsetListener() {
            @Override
            public void onOffsetChanged(float offset, boolean isOver) {
                offsets.add(offset + "/" + isOver);
            }
        });
        JazzyViewPager pager = (JazzyViewPager) activity.findViewById(R.id.iv_city_card_viewpager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        // Lets the adapter change settle before the first reported drag.
        ShadowLooper.idleMainLooper();

        // 5 px stays under the touch slop; 50 px is reported; the lift settles at 0.
        drag(skin, 100, 105, 150);
        assertEquals("[50.0/false, 0.0/true]", offsets.toString());

        // Moves to page 1 without animation; the same 50 px drag must now report nothing.
        offsets.clear();
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        drag(skin, 100, 150);
        assertEquals("[]", offsets.toString());
    }

    @Test
    public void cityImageIsDrawnBottomAligned() {
        CityImgView view = new CityImgView(activity);
        int w = DensityUtil.screenWidth;
        int h = activity.getResources().getDimensionPixelSize(R.dimen.city_list_item_height);
        view.layout(0, 0, w, h);
        // A 400x100 solid image; scaled to the view's width w, its height becomes w / 4.
        Bitmap city = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
        city.eraseColor(0xff3cb034);
        view.setBitmap(city);

        Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        // Multiplying before dividing keeps 100 / 400 from truncating to 0; with w = 720 the
        // image's top edge is at h - 180.
        int top = h - 100 * w / 400;
        // Two pixels above the image nothing is drawn, so the pixel stays fully transparent; two
        // below it, and at the bottom-right corner, the image colour is found.
        assertEquals(0, shot.getPixel(w / 2, top - 2));
        assertEquals(0xff3cb034, shot.getPixel(w / 2, top + 2));
        assertEquals(0xff3cb034, shot.getPixel(w - 2, h - 1));
    }
}
