/*
 * Horizontal 0–100 slider drawn entirely on the canvas as a rounded track, a filled bar up to the
 * current percentage, and a round thumb. onSizeChanged builds the bar rectangles, and onDraw turns
 * progress into pixels and records the thumb centre. onTouchEvent then uses that centre to decide
 * whether a gesture starts on the thumb. A drag maps horizontal finger travel to a change from the
 * value at touch-down, and the listener hears the result only when the finger lifts.
 */
package zendefen.bike.bananacardvest.presentation.view.component.imageEdit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import zendefen.bike.bananacardvest.presentation.common.DensityUtil;

public class ImageFIlterSeekbar extends View {
    private final int trackColor = 0x4cffffff;
    private final int progressColor = 0xfffebb41;
    private final int thumbColor = Color.WHITE;

    /**
     * Both bars share the same vertical band; only progressRect's right edge follows progress.
     */
    private RectF progressRect, trackRect;
    private int barHeight, barRadius;
    private int thumbRadius;
    private int touchSlop;

    private int viewWidth;
    private int viewHeight;

    private Paint paint;

    private int progress;

    /**
     * Thumb centre as last drawn; hitThumb tests a touch against this previous-frame position.
     */
    private float thumbX, thumbY;

    /**
     * Progress and touch position at touch-down; every later move is measured from these rather
     * than from the previous event.
     */
    private int downProgress;
    float touchX, touchY;

    public ImageFIlterSeekbar(Context context) {
        super(context);
        init(context);
    }

    public ImageFIlterSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageFIlterSeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        barHeight = DensityUtil.dpToPx(3f);
        barRadius = DensityUtil.dpToPx(1.5f);
        thumbRadius = DensityUtil.dpToPx(11f);
        touchSlop = DensityUtil.dpToPx(10f);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * No clamping and no listener call here; before the first layout progressRect is null, and
     * onSizeChanged later builds it from the stored value.
     */
    public void setProgress(int progress){
        this.progress = progress;
        if(progressRect != null){
            progressRect.right = viewWidth * progress / 100;
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        // Integer division centres a barHeight-tall band: with h 40 and barHeight 6 it runs from
        // 17 to 23.
        trackRect = new RectF(0, (viewHeight - barHeight) / 2, viewWidth, viewHeight / 2 + barHeight / 2);
        progressRect = new RectF(0, (viewHeight - barHeight) / 2, viewWidth * progress / 100, viewHeight / 2 + barHeight / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (trackRect == null || progressRect == null) {
            return;
        }

        // track
        paint.setColor(trackColor);
        canvas.drawRoundRect(trackRect, barRadius, barRadius, paint);

        // progress
        if (progress > 0) {
            paint.setColor(progressColor);
            // Recomputed on every frame because moveThumb changes progress without touching the
            // rectangle.
            progressRect.right = viewWidth * progress / 100;
            canvas.drawRoundRect(progressRect, barRadius, barRadius, paint);
        }

        // thumb
        float x = viewWidth * progress / 100;
        // Clamped so the whole circle stays inside the view: at progress 0 the centre sits at
        // thumbRadius, not at 0.
        if (x < thumbRadius) {
            x = thumbRadius;
        } else if (x > viewWidth - thumbRadius) {
            x = viewWidth - thumbRadius;
        }

        thumbX = x;
        thumbY = viewHeight / 2;

        paint.setColor(thumbColor);

        canvas.drawCircle(thumbX, thumbY, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        // Distance from the touch-down x; meaningless for ACTION_DOWN itself, which resets touchX
        // below.
        float diffX = event.getX() - touchX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                // Returning false on ACTION_DOWN means the view receives no further events of that
                // gesture, so drags that start off the thumb never move it.
                handled = hitThumb();
                break;
            case MotionEvent.ACTION_UP:
                handled = true;
                // Applies the final position before reporting it; the listener fires only here,
                // never during MOVE or from setProgress.
                moveThumb(diffX);
                if(listener != null){
                    listener.onProgressChanged(progress);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                handled = true;
                moveThumb(diffX);
                break;
        }


        return handled;
    }

    private boolean hitThumb() {
        boolean hit = false;
        // The hit area is a square of half-side thumbRadius + touchSlop around the thumb centre,
        // not a circle.
        if (touchX > thumbX - thumbRadius - touchSlop && touchX < thumbX + thumbRadius + touchSlop) {
            if(touchY > thumbY - thumbRadius - touchSlop && touchY < thumbY + thumbRadius + touchSlop){
                hit = true;
                downProgress = progress;
            }
        }
        return hit;
    }

    private void moveThumb(float diff) {
        // With width 500, downProgress 40 and a 125 px drag right, this gives 40 + 125*100/500 =
        // 65, truncated to int and then clamped to 0..100.
        progress = (int) (downProgress + diff * 100 / viewWidth);
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }

        invalidate();
    }

    private ProgressListener listener;

    public void setOnSeekBarChangeListener(ProgressListener listener){
        this.listener = listener;
    }

    public interface ProgressListener{
        public void onProgressChanged(int progress);
    }
}
