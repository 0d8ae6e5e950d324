package zendefen.bike.bananacardvest.presentation.common;

import java.util.Locale;

/**
 * What a number of steps comes to.
 */
public class StepUtils {

    /** Metres per walking step. */
    private static final double STEP_LENGTH = 0.7;

    /**
     * The distance the steps walk, in km with one decimal, e.g. 10000 steps give "7.0公里".
     */
    public static String approximate(long steps) {
        return String.format(Locale.US, "%.1f公里", steps * STEP_LENGTH / 1000);
    }
}
