/*
 * Draws a drawer handle on the right edge from three stacked nine-patch strips and lets the user
 * pull it a short way left; lifting the finger asks the calendar callback to refresh done cards.
 * onTouchEvent sets dragOffset and pressed, and onDraw turns these into strip positions.
 * setVisible animates slidePosition between 0 (shown) and hiddenPosition (pushed right, off the
 * screen). onDraw adds slidePosition to the x of every strip.
 */
package zendefen.bike.bananacardvest.presentation.view.component.calendar.doneCard;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.presentation.common.DensityUtil;
import zendefen.bike.bananacardvest.presentation.common.ScreenUtil;
import zendefen.bike.bananacardvest.presentation.view.callback.CalendarCallback;

/**
 * 屏幕右侧的抽屉
 */
public class DoneCardDrawerView  extends View {

    private NinePatch bgPatch;
    private NinePatch imgPatch;
    private NinePatch clickPatch;

    /**
     * Drawing bounds for the three strips, all at 0,0 and one card high; onDraw places them by
     * translating the canvas.
     */
    private Rect smallRect, mediumRect, largeRect;
    private int smallOffset, mediumOffset;

    private boolean visible;//抽屉可显示、消失
    /**
     * Extra rightward shift added to every strip: 0 when shown, hiddenPosition when hidden, and
     * values in between while animating.
     */
    private float slidePosition;
    private float hiddenPosition;//需要滑出位移
    private final int animDuration = 200;//滑出、滑入动画执行时间

    private int screenWidth;
    private boolean pressed;//抽屉是否被按压
    private boolean pressedInDrawer;//按压事件是否发生在抽屉内
    private float downX;
    private int dragLimit;//可拖动距离
    /**
     * Ranges from 0 to dragLimit; at dragLimit the large strip is fully exposed.
     */
    private float dragOffset;//滑动偏移量
    private CalendarCallback callback;
    ValueAnimator animator;

    public DoneCardDrawerView(Context context) {
        super(context);
        loadResources(context);
    }

    public DoneCardDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadResources(context);
    }

    public DoneCardDrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadResources(context);
    }

    //加载图片资源
    private void loadResources(Context context) {
        // The drawer starts out shown, with slidePosition at 0.
        visible = true;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.card_add_drawer_bg);
        bgPatch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);

        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.card_add_drawer_img);
        imgPatch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);

        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.card_add_drawer_img_click);
        clickPatch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);

        int maxHeight = ScreenUtil.getCardHeight();

        smallRect = new Rect(0, 0, DensityUtil.dpToPx(11f), maxHeight);
        mediumRect = new Rect(0, 0, DensityUtil.dpToPx(19f), maxHeight);
        largeRect = new Rect(0, 0, DensityUtil.dpToPx(41f), maxHeight);

        smallOffset = DensityUtil.dpToPx(2f);
        mediumOffset = DensityUtil.dpToPx(6f);

        dragLimit = DensityUtil.dpToPx(10f);
        // At rest the large strip shows 41 - 10 = 31 dp, so a shift of this size moves it fully
        // past the right edge; the medium strip (13 dp showing) and the small strip (6 dp) move
        // with it.
        hiddenPosition = largeRect.width() - dragLimit;

    }

    public void setCallback(CalendarCallback callback){
        this.callback = callback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = ScreenUtil.getCardHeight();
        screenWidth = DensityUtil.screenWidth;
        // Measure specs are ignored: the view always asks for the full screen width and one card
        // height.
        setMeasuredDimension(screenWidth, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        // Large strip: at rest its left edge is at screenWidth - 31 dp, and dragging left by up to
        // dragLimit reveals all 41 dp.
        canvas.translate(slidePosition + screenWidth - largeRect.width() + dragLimit - dragOffset, 0);
        if (pressed) {
            clickPatch.draw(canvas, largeRect);
        } else {
            imgPatch.draw(canvas, largeRect);
        }
        canvas.restore();

        canvas.save();
        // Medium strip, drawn over the large one: mediumOffset shrinks as the drag grows, so 13 dp
        // shows at rest and all 19 dp at dragLimit; a half drag moves it 3 dp left.
        canvas.translate(slidePosition + screenWidth - mediumRect.width() + mediumOffset * (1 -
                dragOffset / dragLimit), 0);
        bgPatch.draw(canvas, mediumRect);
        canvas.restore();

        canvas.save();

        // Small strip, drawn last and on top: 6 dp shows at rest and 8 dp at a full drag, because
        // its 2 dp offset drops to 0 while the extra 3 dp stays.
        canvas.translate(slidePosition + screenWidth - smallRect.width() + smallOffset * (1 -
                dragOffset / dragLimit) + DensityUtil.dpToPx(3f), 0);
        bgPatch.draw(canvas, smallRect);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While hidden, the drawer leaves gestures to the default View handling.
        if (!visible) {
            return super.onTouchEvent(event);
        }

        int action = event.getAction();
        float x = event.getX();

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Movement updates the drag even when the press began outside the drawer area.
                updateDragOffset(x);
                break;
            case MotionEvent.ACTION_DOWN:
                downX = x;
                pressedInDrawer = false;
                // Only presses over the exposed part of the large strip show the pressed image.
                if (isInDrawerArea(x)) {
                    pressed = true;
                    pressedInDrawer = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                dragOffset = 0;
                // Both a lift and a cancel reset the drag so the strips spring back; only a real
                // lift asks the callback to refresh done cards.
                if (action == MotionEvent.ACTION_UP) {
                    invalidate();
                    Log.i("DoneCardDrawerView", "ACTION_UP " + System.currentTimeMillis());
                    callback.refreshDoneCards();

                }
                break;
        }

        invalidate();
        // Claiming the event when the press began in the drawer keeps the rest of the gesture
        // coming here; otherwise the default View handling decides.
        return pressedInDrawer ? true : super.onTouchEvent(event);
    }

    //判断是否按在抽屉上
    private boolean isInDrawerArea(float x) {
        // Matches the large strip's left edge at rest, screenWidth - 31 dp; neither slidePosition
        // nor dragOffset is taken into account.
        return x >= screenWidth - largeRect.width() + dragLimit;
    }

    //计算手指滑动偏移量
    private void updateDragOffset(float x) {
        // Only leftward movement counts: with dragLimit at 30 px, a 45 px move left gives 30, and
        // a 10 px move right gives 0.
        float value = downX - x;
        value = Math.min(value, dragLimit);
        value = Math.max(0, value);
        dragOffset = value;
    }

    //设置抽屉显示或消失
    public void setVisible(boolean visible) {
        // A call with the value already set starts no animation.
        if (this.visible != visible) {
            this.visible = visible;
            if (visible) {
                // Starting from the current slidePosition lets a reversal in mid-slide continue
                // from where the strips are.
                animateSlide(slidePosition, 0);
            } else {
                animateSlide(slidePosition, hiddenPosition);
            }
        }
    }

    //滑动动画
    private void animateSlide(float from, float to) {
        // Duration scales with distance: the full hiddenPosition takes 200 ms, and a reversal
        // halfway through takes 100 ms.
        final int duration = (int) (animDuration * Math.abs(to - from) / hiddenPosition);

        // One animator is reused. Its listener is attached only when it is first created; later
        // calls only replace the values and duration, then restart it.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(from, to);
            animator.setDuration(duration);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    long time = animation.getCurrentPlayTime();
                    slidePosition = (Float) animation.getAnimatedValue();
                    invalidate();

                    // At or past the duration, the position is set to the resting value for the
                    // current visible flag.
                    if (time >= duration) {
                        slidePosition = visible ? 0 : hiddenPosition;
                    }
                }
            });
        } else {
            animator.setDuration(duration);
            animator.setFloatValues(from, to);
        }
        animator.start();
    }
}
