package zendefen.bike.bananacardvest.presentation.common;

import android.animation.TimeInterpolator;

/**
 * Builds eased time curves for animators.
 */
public class EasingUtil {
    /** Curve family: a damped spring that overshoots the end and settles on it. */
    public static final int ELASTIC = 8;
    /** Variant: the easing happens at the end of the animation. */
    public static final int EASE_OUT = 0;

    /**
     * @param type   the curve family; only {@link #ELASTIC} is known
     * @param mode   the variant; only {@link #EASE_OUT} is known
     * @param params for ELASTIC: {amplitude, period}. The amplitude (0..1) is the share of the
     *               approach that swings; the period is the length of one swing as a fraction of
     *               the animation.
     */
    public static TimeInterpolator createInterpolator(int type, int mode, float[] params) {
        if (type != ELASTIC || mode != EASE_OUT) {
            throw new IllegalArgumentException("unsupported curve " + type + "/" + mode);
        }
        final float amplitude = params[0];
        final float period = params[1];
        return new TimeInterpolator() {
            @Override
            public float getInterpolation(float t) {
                if (t >= 1f) {
                    return 1f;
                }
                // Starts at 0, and the remaining distance decays by half every tenth of the time.
                double swing = (1 - amplitude) + amplitude * Math.cos(2 * Math.PI * t / period);
                return (float) (1 - Math.pow(2, -10 * t) * swing);
            }
        };
    }
}
