/*
 * Draws four arrow bitmaps in a row that slide right by one arrow width per cycle. The first arrow
 * fades in, the last fades out, and one arrow at a time uses the highlighted image. A single
 * repeating animator takes progress from 0 to 1 every 500 ms, and each repeat moves the highlight
 * one place right, wrapping after the fourth. The visible flag gates drawing and the animator, and
 * the attach and detach callbacks start and end it.
 */
package zendefen.bike.bananacardvest.presentation.view.component.calendar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import zendefen.bike.bananacardvest.R;

public class RunArrowView extends View {
    private final int maxAlpha = 255;
    private final int arrowCount = 4;
    private Paint arrowPaint;
    private Bitmap defaultArrow;
    private Bitmap lightArrow;
    private int arrowWidth;
    ValueAnimator arrowAnimator;
    /**
     * Progress through the current cycle, from 0 to 1; it sets both the slide distance and the
     * fade alpha.
     */
    private float animProgress;
    /**
     * Index, from 0 to 3, of the arrow drawn with the light bitmap.
     */
    private int highlightIndex;
    private boolean visible;

    public RunArrowView(Context context) {
        super(context);
        init(context);
    }

    public RunArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RunArrowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        visible = true;
        arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        defaultArrow = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.calendar_run_arrow_default)).getBitmap();
        lightArrow = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.calendar_run_arrow_light)).getBitmap();
        arrowWidth = defaultArrow.getWidth();
        arrowAnimator = ValueAnimator.ofFloat(0, 1);
        arrowAnimator.setDuration(500);
        arrowAnimator.setInterpolator(new LinearInterpolator());
        arrowAnimator.setRepeatMode(ValueAnimator.RESTART);
        // The animation repeats with no end while the view is in a window. It starts as soon as
        // the view is built.
        arrowAnimator.setRepeatCount(ValueAnimator.INFINITE);
        arrowAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Advancing once per 500 ms cycle brings the highlight back to the same arrow
                // every 2 seconds.
                highlightIndex++;
                highlightIndex = highlightIndex % arrowCount;
            }
        });
        arrowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });

        arrowAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (visible) {
            for (int i = 0; i < arrowCount; i++) {
                // first arrow fades in, last arrow fades out
                int alpha = maxAlpha;
                if (i == 0) {
                    alpha = (int) (animProgress * maxAlpha);
                } else if (i == arrowCount - 1) {
                    alpha = (int) ((1 - animProgress) * maxAlpha);
                }
                arrowPaint.setAlpha(alpha);
                // For example, with progress 0.5 and a 20 px arrow width, arrow 2 is drawn at 50.
                // Each cycle ends where the next arrow began, so the restart looks continuous.
                float left = (i + animProgress) * arrowWidth;
                if (highlightIndex == i) {
                    canvas.drawBitmap(lightArrow, left, 0, arrowPaint);
                } else {
                    canvas.drawBitmap(defaultArrow, left, 0, arrowPaint);
                }
            }
        }
    }


    /**
     * The animator runs only while the view is in a window: it ends on detach and starts again on
     * attach when the arrows are visible.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (visible) {
            arrowAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // end() jumps the animator to its final value and stops it; highlightIndex is kept.
        arrowAnimator.end();
    }

    public void setVisible(boolean visible) {
        // Only a real change of the flag starts or ends the animator, so repeated calls with the
        // same value do nothing.
        if (this.visible != visible) {
            this.visible = visible;
            if (visible) {
                arrowAnimator.start();
            } else {
                arrowAnimator.end();
            }
        }
    }
}
