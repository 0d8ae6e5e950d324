package zendefen.bike.bananacardvest.presentation.view.component.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

/**
 * The themed calendar area. It can snapshot itself, so the old look can fade out over the new one.
 */
public class CalendarLayer extends RelativeLayout {

    private final int themeAnimDuration = 300;

    public CalendarLayer(Context context) {
        super(context);
    }

    public CalendarLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns null while the layer has no size yet.
     */
    public Bitmap captureBitmap() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    public void playThemeAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setDuration(themeAnimDuration);
        startAnimation(animation);
    }
}
