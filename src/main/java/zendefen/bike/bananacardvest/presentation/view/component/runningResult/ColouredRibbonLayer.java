/*
 * Draws 30 small coloured rectangles that fall while a linear animator moves a shared fraction
 * from 0 to 1 over the duration given to startRibbons. Each ribbon has its own fall distance, so
 * the ribbons move at different speeds. clearRibbons stops the animator and empties the list.
 * startRibbons calls it first, so a restart never leaves two animators running.
 */
package zendefen.bike.bananacardvest.presentation.view.component.runningResult;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import zendefen.bike.bananacardvest.presentation.common.DensityUtil;

/**
 * Coloured paper ribbons falling over the energy dialog while the bar fills.
 */
public class ColouredRibbonLayer extends View {

    private static final int[] COLORS = {0xFFFF643F, 0xFFFFB300, 0xFF38EAC1, 0xFF42A5F5, 0xFFEC407A};
    private final int ribbonCount = 30;

    private final List<float[]> ribbons = new ArrayList<float[]>();
    private final Random random = new Random();
    private Paint paint;
    private float fraction;
    private ValueAnimator animator;
    private int ribbonWidth;
    private int ribbonHeight;

    public ColouredRibbonLayer(Context context) {
        super(context);
        init();
    }

    public ColouredRibbonLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ribbonWidth = DensityUtil.dpToPx(4);
        ribbonHeight = DensityUtil.dpToPx(10);
    }

    /**
     * Each ribbon is {x, start y, fall distance, colour index}.
     */
    public void startRibbons(long durationMs) {
        clearRibbons();
        for (int i = 0; i < ribbonCount; i++) {
            // Uses the view's size at call time. x lies anywhere across the width, start y lies
            // between half a height above the top and the top edge, and the fall distance is 0.5
            // to 1.5 times the height. The colour index is stored as a float and cast back when
            // drawing.
            ribbons.add(new float[]{random.nextFloat() * getWidth(), -random.nextFloat() * getHeight() / 2,
                    getHeight() * (0.5f + random.nextFloat()), random.nextInt(COLORS.length)});
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMs);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void clearRibbons() {
        if (animator != null) {
            // Cancelled and dropped, so no further updates from the old run change the fraction,
            // and the next start builds a fresh animator.
            animator.cancel();
            animator = null;
        }
        ribbons.clear();
        fraction = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (float[] ribbon : ribbons) {
            paint.setColor(COLORS[(int) ribbon[3]]);
            // For example, with a start of -200 px, a fall of 900 px and fraction 0.5, the ribbon
            // top is at 250 px.
            float y = ribbon[1] + ribbon[2] * fraction;
            canvas.drawRect(ribbon[0], y, ribbon[0] + ribbonWidth, y + ribbonHeight, paint);
        }
    }
}
