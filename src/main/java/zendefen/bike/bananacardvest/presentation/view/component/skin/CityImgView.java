/*
 * Draws one bitmap scaled to the screen width, keeping its aspect ratio, with its bottom edge at
 * the bottom of a city-list item's height. setBitmap works out the top edge from the bitmap's
 * proportions and requests a redraw, and onDraw paints whatever bitmap is set.
 */
package zendefen.bike.bananacardvest.presentation.view.component.skin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.presentation.common.DensityUtil;

public class CityImgView extends View {
    Bitmap bitmap;
    RectF destRect;
    Paint paint;
    Rect srcRect;
    private int imageWidth;
    private int itemHeight;

    public CityImgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CityImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CityImgView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Width is read once, at construction, from DensityUtil.screenWidth.
        imageWidth = DensityUtil.screenWidth;

        Resources resources = context.getResources();
        itemHeight = resources.getDimensionPixelSize(R.dimen.city_list_item_height);

        srcRect = new Rect();
        srcRect.left = 0;
        srcRect.top = 0;

        destRect = new RectF();
        destRect.left = 0f;
        // Left, right and bottom are fixed here; top depends on the bitmap and is set in
        // setBitmap.
        destRect.bottom = itemHeight;
        destRect.right = imageWidth;

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setBitmap has supplied a bitmap.
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, srcRect, destRect, paint);
        }
    }

    public void setBitmap(Bitmap bmp) {
        this.bitmap = bmp;
        // bmp must be non-null; its full area becomes the source rectangle.
        srcRect.right = bmp.getWidth();
        srcRect.bottom = bmp.getHeight();

        // 重新计算destRect的top值使其垂直居底
        int resizeHeight = (bmp.getHeight() * imageWidth) / bmp.getWidth();
        destRect.top = itemHeight - resizeHeight;
        invalidate();
    }
}
