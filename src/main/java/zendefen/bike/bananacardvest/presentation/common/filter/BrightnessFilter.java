package zendefen.bike.bananacardvest.presentation.common.filter;

import android.graphics.Bitmap;

/**
 * Multiplies the RGB channels by a factor, clamped to 255; alpha stays.
 */
public class BrightnessFilter {
    private Bitmap source;
    private float brightness = 1f;

    public BrightnessFilter(Bitmap source) {
        this.source = source;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    /** Swaps the input and keeps the factor. */
    public void setBitmap(Bitmap source) {
        this.source = source;
    }

    /** A new bitmap: the input adjusted by the current factor. */
    public Bitmap getBitmap() {
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = (c & 0xFF000000) | scale((c >> 16) & 0xFF) << 16 | scale((c >> 8) & 0xFF) << 8 | scale(c & 0xFF);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    public void release() {
        source = null;
    }

    private int scale(int channel) {
        return Math.min(255, Math.round(channel * brightness));
    }
}
