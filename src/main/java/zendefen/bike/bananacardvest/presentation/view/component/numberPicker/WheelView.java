/*
 * Keeps a single scroll position in pixels and draws every item relative to it. Dragging changes
 * that position within the item range. Release rounds it to a whole item through setSelection,
 * which also sets the selected index. The requested height grows with the offset, at 2 * offset +
 * 1 rows.
 */
package zendefen.bike.bananacardvest.presentation.view.component.numberPicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import zendefen.bike.bananacardvest.presentation.common.DensityUtil;

/**
 * A vertical wheel of text items. The selected item sits in the centre row, with {@code offset}
 * rows of its neighbours shown above and below. Dragging scrolls the wheel; on release it settles
 * on the nearest item.
 */
public class WheelView extends View {

    private static final int TEXT_COLOR = 0xffbbbbbb;
    private static final int SELECTED_TEXT_COLOR = 0xff333333;
    private static final int LINE_COLOR = 0xff83cde6;

    /**
     * Holds a copy of what setItems receives, so the caller's later changes to that list do not
     * reach the wheel.
     */
    private List<String> items = new ArrayList<String>();
    private int offset = 1;
    private int selectedIndex;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This is 40 dp in pixels, fixed at construction; every row position and the measured height
     * are multiples of it.
     */
    private final int itemHeight;
    /** Scroll position in px: selectedIndex * itemHeight when settled. */
    private float scrollPos;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = DensityUtil.dpToPx(40f);
        textPaint.setTextSize(DensityUtil.spToPx(18f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(DensityUtil.dpToPx(1f));
    }

    public void setItems(List<String> items) {
        this.items = new ArrayList<String>(items);
        // Keeps the current index when it still fits and otherwise clamps it to the last item,
        // e.g. index 7 with a new list of 5 becomes 4. An empty list gives 0.
        setSelection(Math.min(selectedIndex, Math.max(0, items.size() - 1)));
        requestLayout();
    }

    /**
     * Number of rows shown above and below the selected row.
     */
    public void setOffset(int offset) {
        this.offset = offset;
        // The height depends on offset, so a new measure pass is requested.
        requestLayout();
    }

    public void setSelection(int index) {
        selectedIndex = index;
        // The scroll position snaps exactly onto the chosen row, so a drag starts from a settled
        // wheel.
        scrollPos = index * itemHeight;
        invalidate();
    }

    public String getSelectedItem() {
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, offset 1 gives three rows, 120 dp. resolveSize still lets an exact or
        // smaller parent limit win.
        int height = itemHeight * (offset * 2 + 1);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the drag once it has started here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging up moves later items into the centre.
                float max = Math.max(0, items.size() - 1) * itemHeight;
                // The position is clamped between the first item (0) and the last ((size - 1) *
                // itemHeight), so the wheel cannot be dragged past either end.
                scrollPos = Math.max(0, Math.min(max, scrollPos + lastY - event.getY()));
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void settle() {
        if (items.isEmpty()) {
            return;
        }
        // For example, with itemHeight 80 px and scrollPos 100 px, round(1.25) = 1, so the wheel
        // snaps back to 80 px and item 1 becomes selected.
        setSelection(Math.round(scrollPos / itemHeight));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        // The centre row starts offset rows down, and the two lines drawn next frame it.
        float centerTop = offset * itemHeight;
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baselineShift = (itemHeight - fm.bottom - fm.top) / 2f;
        // While dragging, the item closest to the centre is highlighted even though selectedIndex
        // changes only on release.
        int nearest = Math.round(scrollPos / itemHeight);
        for (int i = 0; i < items.size(); i++) {
            // With offset 1, itemHeight 80 and scrollPos 80, item 1 gets top 80, exactly the
            // centre row, and item 0 gets top 0.
            float top = centerTop + i * itemHeight - scrollPos;
            // Rows that lie entirely outside the view are not drawn.
            if (top + itemHeight < 0 || top > getHeight()) {
                continue;
            }
            textPaint.setColor(i == nearest ? SELECTED_TEXT_COLOR : TEXT_COLOR);
            canvas.drawText(items.get(i), centerX, top + baselineShift, textPaint);
        }
    }
}
