package zendefen.bike.bananacardvest.presentation.common;

import android.graphics.Paint;

public class PaintUtil {

    /**
     * The height of a line of text drawn with the paint.
     */
    public static float getTextHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }
}
