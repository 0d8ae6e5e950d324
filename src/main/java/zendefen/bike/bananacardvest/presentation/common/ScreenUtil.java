package zendefen.bike.bananacardvest.presentation.common;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.widget.Toast;

import java.util.Locale;

/**
 * Card geometry (four cards across the screen), resource lookup, toasts and run helpers.
 */
public class ScreenUtil {

    /** Card width of 90 dp goes with a height of 132 dp. */
    private static final float CARD_HEIGHT_RATIO = 132f / 90f;

    public static int getCardWidth() {
        return DensityUtil.screenWidth / 4;
    }

    public static int getCardHeight() {
        return (int) (getCardWidth() * CARD_HEIGHT_RATIO);
    }

    /** Horizontal padding around a card in the option grid. */
    public static int getHorizontalPadding() {
        return DensityUtil.dpToPx(2f);
    }

    /** Vertical padding around a card in the option grid. */
    public static int getVerticalPadding() {
        return DensityUtil.dpToPx(4f);
    }

    /**
     * The id of a resource by name, 0 when there is none.
     */
    public static int getResourceId(Context context, String name, String defType) {
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * True when the GPS provider is enabled.
     */
    public static boolean isLocationReady(Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * The time per km, e.g. 366 s over 1 km gives 6'06"; no distance gives 0'00".
     */
    public static String formatPace(int seconds, double km) {
        int pace = km > 0 ? (int) Math.round(seconds / km) : 0;
        return String.format(Locale.US, "%d'%02d\"", pace / 60, pace % 60);
    }
}
