/*
 * Draws a translucent white circle that grows from the touch point over 300 ms when the layout is
 * clicked, and only then notifies its listener, so an action such as closing a screen waits for
 * the effect. The touch point is stored on ACTION_DOWN, read when performClick starts the ripple,
 * and reset when the ripple completes.
 */
package zendefen.bike.bananacardvest.presentation.view.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 点击时显示水波纹的布局，水波纹结束后回调
 */
public class RippleView extends RelativeLayout {

    private static final int RIPPLE_DURATION = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A value of -1 means no touch point is known, and startRipple then uses the centre.
     */
    private float touchX = -1;
    private float touchY = -1;
    private float radius;
    private ValueAnimator animator;
    private OnRippleCompleteListener onCompletionListener;

    private final Runnable completeRunnable = new Runnable() {
        @Override
        public void run() {
            // Clears the circle and the touch point, so the next click that has no preceding touch
            // ripples from the centre again.
            radius = 0;
            touchX = -1;
            invalidate();
            if (onCompletionListener != null) {
                onCompletionListener.onComplete(RippleView.this);
            }
        }
    };

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layouts skip onDraw by default; without this call the circle would never be drawn.
        setWillNotDraw(false);
        // Being clickable lets the base touch handling turn a tap into performClick, which starts
        // the ripple.
        setClickable(true);
        paint.setColor(0x33FFFFFF);
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        this.onCompletionListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        startRipple();
        return handled;
    }

    private void startRipple() {
        if (touchX < 0) {
            touchX = getWidth() / 2f;
            touchY = getHeight() / 2f;
        }
        // This is the view's diagonal, e.g. 300 by 400 px gives 500, so the circle reaches every
        // corner from any start point.
        final float maxRadius = (float) Math.hypot(getWidth(), getHeight());
        // A second click restarts the growth from zero instead of leaving two animators writing
        // radius at once.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, maxRadius);
        animator.setDuration(RIPPLE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
        // Removing the pending completion before posting a new one makes the listener fire once,
        // 300 ms after the last click.
        removeCallbacks(completeRunnable);
        postDelayed(completeRunnable, RIPPLE_DURATION);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the growth and the pending completion, so the listener is not called after the
        // view leaves the window.
        if (animator != null) {
            animator.cancel();
        }
        removeCallbacks(completeRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (radius > 0) {
            canvas.drawCircle(touchX, touchY, radius, paint);
        }
    }

    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }
}
