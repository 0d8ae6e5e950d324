/*
 * Reads the system display metrics once, when the class is first used, and converts dp and sp to
 * pixels with them.
 */
package zendefen.bike.bananacardvest.presentation.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

/**
 * Screen metrics and dp/sp conversions, valid before any view is built.
 */
public class DensityUtil {

    public static float density;
    public static float scaledDensity;
    public static int screenWidth;
    public static int screenHeight;

    static {
        // Resources.getSystem needs no context, so the values exist before any activity; nothing
        // here refreshes them later.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        density = metrics.density;
        scaledDensity = metrics.scaledDensity;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5, which becomes 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static int spToPx(float sp) {
        return (int) (sp * scaledDensity + 0.5f);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
