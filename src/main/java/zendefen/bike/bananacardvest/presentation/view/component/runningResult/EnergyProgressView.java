/*
 * Draws a rounded horizontal bar whose filled part is a fraction of the width, and animates that
 * fraction. setProgress stores a start and an end fraction and shows the start.
 * startProgressAnimation then runs a ValueAnimator from start to end; each frame writes progress
 * and redraws. onDraw paints the grey track and then the fill, clamped to 0..1. Calls must come in
 * that order, since startProgressAnimation reads the fields that setProgress sets.
 */
package zendefen.bike.bananacardvest.presentation.view.component.runningResult;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * A horizontal energy bar. It shows the start value, then fills up to the end value.
 */
public class EnergyProgressView extends View {

    /**
     * Lower bound of the animation length in ms.
     */
    private final int minDuration = 300;
    /**
     * Length in ms for a gain of 1.0; the duration grows linearly with end minus begin.
     */
    private final int fullDuration = 1500;

    private Paint trackPaint;
    private Paint fillPaint;
    private RectF rect;
    private float beginProgress;
    private float endProgress;
    private float progress;
    private ValueAnimator animator;

    public EnergyProgressView(Context context) {
        super(context);
        init();
    }

    public EnergyProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(0xFFE0E0E0);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(0xFFFFB300);
        rect = new RectF();
    }

    /**
     * The bar shows begin until startProgressAnimation.
     */
    public void setProgress(float begin, float end, boolean animate) {
        // Stops a running fill so its update listener no longer overwrites progress with the old
        // range.
        if (animator != null) {
            animator.cancel();
        }
        beginProgress = begin;
        endProgress = end;
        progress = begin;
        invalidate();
    }

    /**
     * Returns the animation length in ms.
     */
    public long startProgressAnimation() {
        // E.g. begin 0.2 and end 0.6 give 0.4 * 1500 = 600 ms; begin 0.5 and end 0.55 give 75,
        // which is raised to 300; an end below begin gives a negative length, which is also raised
        // to 300.
        long duration = Math.max(minDuration, (long) ((endProgress - beginProgress) * fullDuration));
        animator = ValueAnimator.ofFloat(beginProgress, endProgress);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // An ofFloat animator hands back its value as a boxed Float.
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
        return duration;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A radius of half the height makes both ends fully round.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // Progress is clamped so the fill neither passes the right edge nor gets a negative width;
        // e.g. progress 1.3 fills the whole bar and -0.2 draws nothing.
        rect.set(0, 0, getWidth() * Math.max(0f, Math.min(1f, progress)), getHeight());
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
    }
}
