/*
 * Watches horizontal drags while its JazzyViewPager child shows page 0 and reports the signed drag
 * distance to an OffsetListener, then reports offset 0 with isOver true when the finger lifts or
 * the gesture is cancelled. Moves within the touch slop are not reported. Each event is still
 * handed on to the children, so the pager scrolls as usual.
 */
package zendefen.bike.bananacardvest.presentation.view.component.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.presentation.common.DensityUtil;
import zendefen.bike.bananacardvest.presentation.view.component.viewpager.JazzyViewPager;

public class CityCardSkinView extends LinearLayout {
    /**
     * Kept only to read the touch slop in handleTouchMove.
     */
    private Context context;

    private OffsetListener offsetListener;
    private JazzyViewPager viewPager;


    /**
     * 最大的偏移量
     */
    private int maxImgOffset;

    /**
     * 当前的偏移量
     **/
    private float offset;

    /**
     * touch down时的位置
     */
    private float touchDownX;


    public interface OffsetListener {
        void onOffsetChanged(float offset,boolean isOver);
    }


    public CityCardSkinView(Context context) {
        super(context);
        this.context = context;
    }

    public CityCardSkinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CityCardSkinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setOffsetListener(OffsetListener offsetListener) {
        this.offsetListener = offsetListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // dispatchTouchEvent reads viewPager on every event, so this lookup must have run and
        // found the pager first.
        viewPager = (JazzyViewPager) findViewById(R.id.iv_city_card_viewpager);
        maxImgOffset = DensityUtil.dpToPx(100f);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On any other page nothing is tracked: touchDownX keeps its old value and no offsets are
        // reported.
        if (viewPager.getCurrentItem() == 0) {
            int action = ev.getAction();
            float currentX = ev.getX();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = currentX;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Lift or cancel resets the offset and tells the listener the drag is over,
                    // whatever the distance was.
                    offset = 0;
                    if (offsetListener != null) {
                        offsetListener.onOffsetChanged(offset,true);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    handleTouchMove(currentX);
                    break;
            }
        }
        // super is always called, so children receive every event and their result decides whether
        // the gesture is consumed.
        return super.dispatchTouchEvent(ev);
    }

    private void handleTouchMove(float currentX) {
        // Positive when dragging right. Example: down at x 100, now 160, so offset is 60; with a
        // touch slop of 16 px it is reported, while at 110 (offset 10) it is not.
        offset = currentX - touchDownX;
        int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        Log.i("tracer", "<CityCardSkinView> onCallback mCurrentOffset = " + offset + " mMaxImgOffset= " + maxImgOffset);
        if (Math.abs(offset) > touchSlop && offsetListener != null) {
            offsetListener.onOffsetChanged(offset,false);
        }
    }


}
