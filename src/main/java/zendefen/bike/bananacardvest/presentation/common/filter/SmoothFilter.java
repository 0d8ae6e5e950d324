package zendefen.bike.bananacardvest.presentation.common.filter;

import android.graphics.Bitmap;

import zendefen.bike.bananacardvest.presentation.view.component.blur.BitmapBlurHelper;

/**
 * Skin smoothing: an edge-preserving blur (neighbours close in colour only) blended with the
 * source by strength / 10.
 */
public class SmoothFilter {
    /** Channel difference above which a blurred value is not taken (an edge). */
    private static final int EDGE_THRESHOLD = 40;

    private final Bitmap source;
    private int level;
    private Bitmap result;

    public SmoothFilter(Bitmap source) {
        this.source = source;
    }

    /** Strength 0..10; 0 leaves the photo as it is. */
    public void setLevel(int strength) {
        this.level = Math.max(0, Math.min(10, strength));
    }

    public void process() {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] src = new int[w * h];
        source.getPixels(src, 0, w, 0, 0, w, h);
        if (level == 0) {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            result.setPixels(src, 0, w, 0, 0, w, h);
            return;
        }
        int radius = Math.max(1, Math.min(w, h) / 100 + level / 3);
        Bitmap blurred = BitmapBlurHelper.blur(source.copy(Bitmap.Config.ARGB_8888, true), radius, true);
        int[] soft = new int[w * h];
        blurred.getPixels(soft, 0, w, 0, 0, w, h);
        blurred.recycle();
        float mix = level / 10f;
        int[] out = new int[w * h];
        for (int i = 0; i < out.length; i++) {
            int s = src[i];
            int b = soft[i];
            out[i] = (s & 0xFF000000) | blend(s >> 16, b >> 16, mix) << 16
                    | blend(s >> 8, b >> 8, mix) << 8 | blend(s, b, mix);
        }
        result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
    }

    /** The last result, a bitmap of its own (never the source). */
    public Bitmap getBitmap() {
        return result;
    }

    /** Frees the result; the source belongs to the caller. */
    public void release() {
        result = null;
    }

    private static int blend(int sourceChannel, int softChannel, float mix) {
        int s = sourceChannel & 0xFF;
        int b = softChannel & 0xFF;
        if (Math.abs(s - b) > EDGE_THRESHOLD) {
            return s;
        }
        return Math.round(s + (b - s) * mix);
    }
}
