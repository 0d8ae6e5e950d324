/*
 * Draws a large earth bitmap that can rise from below the view's bottom edge and then turns slowly
 * around its own centre. The bitmap is decoded once at construction, downsampled against the
 * screen size. The first non-empty size lays out its rectangle and pivot, then either runs the
 * slide-up or starts rotating at once; the slide-up's end starts the rotation and notifies the
 * LoginView. The animators change only offsetY and rotation, which onDraw applies as a translation
 * and a rotation. Detach and attach pause and resume the rotation.
 */
package zendefen.bike.bananacardvest.presentation.view.component.login;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.presentation.common.EasingUtil;
import zendefen.bike.bananacardvest.presentation.common.DensityUtil;

public class ScrollEarthView extends ImageView{
    /**
     * Current angle in degrees, 0 up to 360, drawn counter-clockwise because onDraw negates it.
     */
    private float rotation;
    /**
     * Vertical shift on top of earthRect: initialOffset while hidden below the view, 0 once risen.
     */
    private float offsetY;
    private float pivotX, pivotY;
    private RectF earthRect;
    private Bitmap earthBitmap;
    private Paint paint;
    private ValueAnimator rotateAnimator;
    private float initialOffset;
    private LoginView loginView;
    /**
     * Read only in the first usable onSizeChanged, so it must be set before the view is first laid
     * out.
     */
    private boolean needStartAnim;
    /**
     * Set after the first layout so later size changes neither lay the earth out again nor start a
     * second animator.
     */
    private boolean started;

    public ScrollEarthView(Context context) {
        super(context);
        init(context);
    }

    public ScrollEarthView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public ScrollEarthView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Target side for decoding: the shorter screen side when density is above 2, the longer
        // side otherwise.
        int side = DensityUtil.density > 2 ? Math.min(DensityUtil.screenWidth, DensityUtil.screenHeight) : Math.max(DensityUtil.screenWidth, DensityUtil.screenHeight);
        earthBitmap = decodeSampledBitmap(context.getResources(), R.drawable.scroll_earth, side, side);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setLoginView(LoginView loginView){
        this.loginView = loginView;
    }

    public void setNeedStartAnim(boolean needStartAnim){
        this.needStartAnim = needStartAnim;
    }

    /**
     * With earthBitmap null, onDraw draws nothing. The rotation stops here, and a slide-up that is
     * still running ends without starting it.
     */
    public void release(){
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        this.loginView = null;
        earthBitmap = null;
        earthRect = null;
        rotateAnimator = null;
    }

    public Bitmap decodeSampledBitmap(Resources resources, int resId, int reqWidth, int reqHeight){
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resId, options);
    }

    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight){
        int height = options.outHeight;
        int width = options.outWidth;
        // Each side ratio is rounded, the smaller kept and capped at 2: a 3000 px bitmap asked for
        // 1080 gives round(2.78) = 3, so 2; BitmapFactory treats 1 or less as full size.
        int h = Math.round((float)height / (float)reqHeight);
        int w = Math.round((float)width / (float)reqWidth);
        int size = h >= w ? w : h;

        return Math.min(2, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Zero sizes occur before layout; once started, later size changes keep the first layout.
        if (w <= 0 || h <= 0 || started) {
            return;
        }

        layoutEarth(w, h);

        if (needStartAnim) {
            startEntryAnimation();
        } else {
            offsetY = 0;
            startRotation();
        }

        started = true;
    }

    /**
     * The rotation pauses while the view is out of a window and goes on where it stopped.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rotateAnimator != null) {
            rotateAnimator.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotateAnimator != null) {
            rotateAnimator.pause();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!started || earthBitmap == null) {
            return;
        }

        // save and restore keep the translation and rotation from affecting later drawing on this
        // canvas.
        canvas.save();
        // Translating before rotating moves the pivot with the slide, so the earth turns about its
        // own centre at every offset.
        canvas.translate(0, offsetY);
        canvas.rotate(-rotation, pivotX, pivotY);
        // A null source rectangle scales the whole bitmap into earthRect.
        canvas.drawBitmap(earthBitmap, null, earthRect, paint);
        canvas.restore();
    }

    private void layoutEarth(int w, int h) {
        // The earth is 2500/800 of the width and centred, so it overhangs both sides: w 624 gives
        // size 1950, left -663 and initialOffset 340.
        int size = w * 2500 / 800;
        initialOffset = w * 340 / 624;
        offsetY = initialOffset;

        earthRect = new RectF();
        earthRect.left = -(size - w) / 2;
        // At rest, initialOffset of the earth shows above the bottom edge; with offsetY at
        // initialOffset the top is pushed to h, just out of view.
        earthRect.top = h - initialOffset;
        earthRect.right = earthRect.left + size;
        earthRect.bottom = earthRect.top + size;

        pivotX = w / 2;
        // The pivot is the rectangle's centre, so the earth spins in place.
        pivotY = earthRect.top + size / 2;
    }

    private void startRotation() {
        rotateAnimator = ValueAnimator.ofFloat(0, 360);
        // One full turn every 20 seconds at constant speed, restarting without end.
        rotateAnimator.setDuration(20000);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        rotateAnimator.start();
    }

    private void startEntryAnimation() {
        // Moves offsetY from the hidden position to rest over 500 ms.
        ValueAnimator earthAnimator = ValueAnimator.ofFloat(initialOffset, 0);
        earthAnimator.setDuration(500);
        earthAnimator.setInterpolator(EasingUtil.createInterpolator(EasingUtil.ELASTIC, EasingUtil.EASE_OUT,
                new float[]{0.8f, 0.15f}));

        earthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offsetY = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        earthAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Not after release, which clears the bitmap.
                if (earthBitmap != null) {
                    startRotation();
                }
                // Pins the rest position exactly, whatever value the interpolator produced last.
                offsetY = 0;

                if(loginView != null) {
                    loginView.onEarthAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        earthAnimator.start();
    }
}
