/*
 * Shows a bitmap and then fades it out over 300 ms, from fully opaque to fully transparent. The
 * view becomes visible when the fade starts. When the fade ends, the bitmap is cleared and the
 * view is hidden, so nothing stays drawn after a call.
 */
package zendefen.bike.bananacardvest.presentation.view.component.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

public class CalendarAnimView extends ImageView {


    private AlphaAnimation fadeAnimation;

    public CalendarAnimView(Context context) {
        super(context);
        init(context);
    }

    public CalendarAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

    }

    public void showBitmapAndFade(Bitmap bitmap) {
        setImageBitmap(bitmap);
        // The fade and its listener are built once, on first use, and then reused. A later call
        // swaps the bitmap and restarts the same animation.
        if(fadeAnimation == null) {
            fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
            fadeAnimation.setDuration(300);
            fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Dropping the bitmap here means the view holds no image reference between
                    // fades.
                    setImageBitmap(null);
                    setVisibility(INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        startAnimation(fadeAnimation);
    }

}
