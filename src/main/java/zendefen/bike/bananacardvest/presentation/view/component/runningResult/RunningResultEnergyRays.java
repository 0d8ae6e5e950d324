/*
 * Draws a ray bitmap stretched into a square centred on the view, which can reach past the view's
 * edges. The square is fixed on the first non-zero size, and the bitmap is loaded or dropped by
 * setRaysVisible; onDraw paints only when both exist.
 */
package zendefen.bike.bananacardvest.presentation.view.component.runningResult;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.presentation.common.DensityUtil;
import zendefen.bike.bananacardvest.presentation.common.ScreenUtil;

public class RunningResultEnergyRays extends View {
    private Paint paint;
    private Bitmap rayBitmap;
    private RectF bounds;

    public RunningResultEnergyRays(Context context) {
        super(context);
        init(context);
    }

    public RunningResultEnergyRays(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RunningResultEnergyRays(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds are computed once, at the first non-zero size; later size changes keep the
        // original square.
        if (w > 0 && h > 0 && bounds == null) {
            // The side is ScreenUtil.distance between corners (0,0) and (w,h), minus 8 dp.
            float diameter = ScreenUtil.distance(0.0f, 0.0f, w, h) - DensityUtil.dpToPx(8.0f);
            bounds = new RectF();
            // w / 2 and h / 2 use integer division. Example: w 300, h 400, side 492 gives left
            // -96, top -46, right 396, bottom 446.
            bounds.set(w / 2 - diameter / 2, h / 2 - diameter / 2, w / 2 + diameter / 2, h / 2 + diameter / 2);
        }
    }

    /**
     * Each true call decodes a new bitmap from resources. No invalidate is made, so the change
     * shows at the next redraw.
     */
    public void setRaysVisible(boolean visible) {
        if (visible) {
            rayBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.dialog_energy_rays);
        } else {
            rayBitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rayBitmap != null && bounds != null) {
            canvas.save();
            // A null source rectangle takes the whole bitmap, scaled to fill bounds.
            canvas.drawBitmap(rayBitmap, null, bounds, paint);
            canvas.restore();
        }
    }
}
