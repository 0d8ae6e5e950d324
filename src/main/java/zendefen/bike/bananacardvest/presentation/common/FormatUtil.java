package zendefen.bike.bananacardvest.presentation.common;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

public class FormatUtil {

    /**
     * A count with thousands separators, e.g. 12345 gives "12,345".
     */
    public static String formatNumber(int number) {
        return NumberFormat.getIntegerInstance(Locale.US).format(number);
    }

    /**
     * The value rounded to scale digits (half up, or cut off), keeping trailing zeros: "3.50".
     */
    public static String formatDecimal(float value, int scale, boolean halfUp) {
        return new BigDecimal(Float.toString(value))
                .setScale(scale, halfUp ? BigDecimal.ROUND_HALF_UP : BigDecimal.ROUND_DOWN).toPlainString();
    }

    /**
     * A speed in km/h with 2 decimals.
     */
    public static String formatSpeed(double kmh) {
        return String.format(Locale.US, "%.2f", kmh);
    }
}
