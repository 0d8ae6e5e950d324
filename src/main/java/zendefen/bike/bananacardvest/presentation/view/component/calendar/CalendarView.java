/*
 * Draws a month grid of day cells, seven to a row, as coloured circles, and lets the user tap a
 * day or drag vertically to slide the grid between its top and its fully scrolled position.
 * setData and onSizeChanged both lead to updateScrollRange and scrollToToday, but only once both
 * the cells and the view height are known, because visibleRows comes from the height. A vertical
 * drag starts one ValueAnimator whose listener moves each row's offset on its own staggered
 * schedule, and onDraw shifts every row by its entry in rowOffsets. A tap becomes a row-major cell
 * index and goes to the listener unless it hits the selected date or a day of another month.
 */
package zendefen.bike.bananacardvest.presentation.view.component.calendar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

import java.util.List;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.model.model.calendar.CalendarCell;
import zendefen.bike.bananacardvest.model.model.calendar.CalendarDay;
import zendefen.bike.bananacardvest.presentation.common.Constant;
import zendefen.bike.bananacardvest.presentation.common.DensityUtil;
import zendefen.bike.bananacardvest.presentation.common.PaintUtil;
import zendefen.bike.bananacardvest.presentation.view.fragment.CalendarFragment;

public class CalendarView extends View {

    public interface OnCellClickListener {
        public void onCellClick(CalendarDay cellInfo);
    }

    /**
     * Time in milliseconds that one row takes to travel from its start offset to its end offset.
     * It is also the unit in which the per-row start delays are measured.
     */
    private final int rowAnimWindow = 100;
    private final int outOfMonthColor = 0xFFFEB001;
    private final int todayColor = 0xFFFF643F;
    private final int inMonthColor = 0xFF38EAC1;
    private final int selectedRingColor = 0xCCFF643F;
    private final int columnCount = 7;
    private int touchSlop;
    private int month;
    private List<CalendarCell> cells;
    /**
     * One vertical pixel offset per complete row of seven cells. It is 0 at the top and -maxScroll
     * when fully scrolled, and onDraw adds it to that row's position.
     */
    private float[] rowOffsets;
    /**
     * Stays true until scrollToToday has run once, so the jump to today happens only for the first
     * data and size pair and not on later setData calls.
     */
    private boolean pendingInitialScroll = true;
    /**
     * Settled offset of the whole grid, either 0 or -maxScroll once an animation finishes. The tap
     * hit test and handleDrag read this value, not the per-row offsets.
     */
    private float scrollOffset;
    private int cellWidth;
    private float rowHeight;
    private int visibleRows;
    /**
     * Pixels the grid must move up to show its last row; 0 when every row fits.
     */
    private float maxScroll;
    /**
     * Fraction of rowAnimWindow by which each successive row starts later than the one before it.
     */
    private float perRowDelay;
    private int animDuration;
    private float animFrom;
    private float animTo;
    private boolean scrollUp;
    float downX;
    float downY;
    /**
     * Set once a drag starts an animation, so the rest of that gesture neither starts another
     * animation nor counts as a tap. It is cleared on ACTION_DOWN.
     */
    private boolean scrolling;
    private Paint textPaint;
    private Bitmap markBitmap;
    private float textHeight;
    private int ringStrokeWidth;
    private int ringGap;
    private Paint outterCirclePaint;
    private float circleRadius;
    private int paddingX;
    ValueAnimator scrollAnimator;
    private CalendarView.OnCellClickListener cellClickListener;

    public CalendarView(Context context) {
        super(context);
        init(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DensityUtil.spToPx(20));
        textPaint.setColor(Color.WHITE);
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/DINCondensedC.ttf");
        textPaint.setTypeface(tf);
        textHeight = PaintUtil.getTextHeight(textPaint);

        outterCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outterCirclePaint.setAntiAlias(true);

        ringStrokeWidth = DensityUtil.dpToPx(2);

        paddingX = DensityUtil.dpToPx(5);

        ringGap = DensityUtil.dpToPx(2);

        int padding = DensityUtil.dpToPx(7);

        int circlePadding = DensityUtil.dpToPx(5);

        int imgPadding = DensityUtil.dpToPx(14);

        // The shorter screen side minus fixed paddings and six 14 dp gaps, split over seven
        // columns, so rowHeight is fixed before layout. For example, at density 1 on a 360 px
        // side: 360 - 10 - 28 - 84 = 238, divided by 7 gives 34, so the radius is 17 and the row
        // height is 48.
        float diameter = Math.min(DensityUtil.screenWidth, DensityUtil.screenHeight) - circlePadding * 2 - imgPadding * 2 - padding * 2 * 6;
        diameter = diameter * 1.0f / columnCount;
        circleRadius = diameter / 2;
        rowHeight = diameter + padding * 2;

        // The cast needs the resource to be a bitmap drawable; any other drawable type throws
        // ClassCastException here.
        BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(R.drawable.calendar_card_data_mark);
        markBitmap = bd.getBitmap();
    }

    public void setData(List<CalendarCell> cells, int month) {
        // The new rowOffsets array starts at all zeros, so the grid is drawn at the top. If the
        // view has no height yet, the scroll range and the initial scroll wait for onSizeChanged.
        scrollOffset = 0;

        this.cells = cells;
        this.month = month;

        // Integer division leaves one slot per complete row; 42 cells give 6 rows.
        rowOffsets = new float[cells.size() / columnCount];

        if (visibleRows > 0) {
            updateScrollRange();
            scrollToToday();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cells != null) {
            for (int i = 0; i < cells.size(); i++) {
                int row = i / columnCount;
                int column = i % columnCount;
                canvas.save();
                // Each row gets its own animated offset, so rows can sit at different heights
                // while an animation runs.
                canvas.translate(column * cellWidth + paddingX, row * rowHeight + rowOffsets[row]);
                drawCell(canvas, cells.get(i));
                canvas.restore();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {

            cellWidth = (w - paddingX * 2) / columnCount;

            // Counts only whole rows that fit; for example, 500 px with a 48 px row height gives
            // 10.
            visibleRows = (int) Math.floor(h / rowHeight);
            if (cells != null) {
                updateScrollRange();
                scrollToToday();
            }
        }
    }

    private void updateScrollRange() {
        // Example: 42 cells (6 rows), 4 visible rows and a 48 px row height give maxScroll = 96.
        // When every row fits, the result is 0, handleDrag ignores drags, and perRowDelay and
        // animDuration keep their earlier values.
        maxScroll = Math.max((cells.size() / columnCount - visibleRows) * rowHeight, 0);
        if (maxScroll > 0) {
            perRowDelay = DensityUtil.dpToPx(10) * 1.0f / maxScroll;
            // At density 1, perRowDelay = 10 / 96 ≈ 0.104, so animDuration = (5 × 0.104 + 1) × 100
            // ≈ 152 ms. That is the start delay of the last row plus its own 100 ms window.
            animDuration = (int) (((cells.size() / columnCount - 1) * perRowDelay + 1) * rowAnimWindow);
        }
    }

    private void scrollToToday() {
        if (pendingInitialScroll) {

            // Looks for the cell marked TODAY. If there is none, nothing moves, but the flag is
            // still cleared below.
            for (int i = 0; i < cells.size(); i++) {
                int row = i / columnCount;
                CalendarCell cellData = cells.get(i);
                if (cellData.getDate().getDateState() == Constant.DateState.TODAY) {
                    // today lies below the visible rows: start fully scrolled
                    if (row >= visibleRows) {
                        for (int j = 0; j < rowOffsets.length; j++) {
                            rowOffsets[j] = -maxScroll;
                        }
                        scrollOffset = -maxScroll;
                    }
                    invalidate();
                    break;
                }
            }

            pendingInitialScroll = false;
        }
    }

    private void drawCell(Canvas canvas, CalendarCell cellData) {
        // Cells whose month differs from the shown month are not drawn, which leaves their slots
        // blank.
        if (cellData.getDate().getMonth() == month) {
            drawCellBackground(canvas, cellData);
            drawCellContent(canvas, cellData);
        }
    }

    private void drawCellBackground(Canvas canvas, CalendarCell cellData) {
        CalendarDay day = cellData.getDate();
        // The ring's stroke centre sits at radius + gap + half the stroke, so its inner edge lies
        // ringGap pixels outside the filled disc; the half is integer division.
        if (day.isSameDate(CalendarFragment.selectedDate)) {
            outterCirclePaint.setColor(selectedRingColor);
            outterCirclePaint.setStyle(Paint.Style.STROKE);
            outterCirclePaint.setStrokeWidth(ringStrokeWidth);
            canvas.drawCircle(cellWidth / 2, rowHeight / 2, circleRadius + ringGap + ringStrokeWidth / 2, outterCirclePaint);
        }

        // The order of these checks decides the colour. A today cell without card data gets the
        // first colour, and todayColor only applies when the cell has card data.
        if (!cellData.hasCardData()) {
            outterCirclePaint.setColor(outOfMonthColor);
        } else if (day.getDateState() == Constant.DateState.TODAY) {
            outterCirclePaint.setColor(todayColor);
        } else {
            outterCirclePaint.setColor(inMonthColor);
        }
        outterCirclePaint.setStyle(Paint.Style.FILL);
        outterCirclePaint.setStrokeWidth(0);
        canvas.drawCircle(cellWidth / 2, rowHeight / 2, circleRadius, outterCirclePaint);
    }

    private void drawCellContent(Canvas canvas, CalendarCell cellData) {
        CalendarDay day = cellData.getDate();
        // Cells with card data show the mark bitmap centred in the cell; all other cells show
        // text.
        if (cellData.hasCardData()) {
            canvas.drawBitmap(markBitmap,
                    (cellWidth - markBitmap.getWidth()) / 2,
                    (rowHeight - markBitmap.getHeight()) / 2,
                    outterCirclePaint);
        } else {
            String str;
            if (day.getDateState() == Constant.DateState.TODAY) {
                // Today's cell shows this fixed one-character label instead of its day number.
                str = "今";
            } else {
                str = String.valueOf(day.getDay());
            }
            // The baseline is the top of a textHeight box centred in the row, plus textHeight,
            // raised by 3 dp.
            canvas.drawText(str,
                    (cellWidth - textPaint.measureText(str)) / 2,
                    (rowHeight - textHeight) / 2 + textHeight - DensityUtil.dpToPx(3),
                    textPaint);
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float deltaX;
        float deltaY;
        // Returning true for every event keeps the whole gesture coming to this view after
        // ACTION_DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scrolling = false;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    // Each move is measured from the down point, not from the previous move event.
                    deltaX = event.getX()-downX;
                    deltaY = event.getY()-downY;
                    handleDrag(deltaX, deltaY);
                }
                break;
            case MotionEvent.ACTION_UP:
                deltaX = event.getX()-downX;
                deltaY = event.getY()-downY;
                if(!scrolling&&Math.abs(deltaX) < touchSlop&&Math.abs(deltaY) < touchSlop) {
                    int x = (int) ((downX - paddingX) / cellWidth);
                    // The row uses the settled scrollOffset. For example, with scrollOffset -96,
                    // downY 20 and a 48 px row height, (20 + 96) / 48 = 2.4 gives row 2.
                    int y = (int) ((downY - scrollOffset) / rowHeight);
                    handleCellTap(x, y);
                }
                break;
        }

        return true;
    }

    private void handleCellTap(int x, int y) {
        // Row-major index. A tap below the last row gives an index past the end and is ignored, and
        // so is one before the cells are set or in the padding right of the seventh column.
        int index = y * columnCount + x;
        if(cells != null && x < columnCount && index < cells.size()) {
            CalendarDay day = cells.get(y * columnCount + x).getDate();
            // The ring follows CalendarFragment.selectedDate, so the invalidate after the callback
            // redraws with whatever value the listener leaves there.
            if (!day.isSameDate(CalendarFragment.selectedDate)) {
                if (month == day.getMonth() && cellClickListener != null) {
                    cellClickListener.onCellClick(day);
                    invalidate();
                }
            }
        }
    }

    public void setCellClickListener(OnCellClickListener cellClickListener) {
        this.cellClickListener = cellClickListener;
    }

    private void handleDrag(float deltaX, float deltaY) {
        // With no scroll range, a drag does nothing.
        if (maxScroll <= 0)
            return;
        // Short or mostly horizontal moves return early and leave scrolling false, so a later move
        // event in the same gesture can still start a scroll.
        if (Math.abs(deltaY) < touchSlop || Math.abs(deltaX) > Math.abs(deltaY))
            return;
        // An upward drag only acts from the top, and a downward drag only from a scrolled
        // position; any other drag starts no animation.
        if (deltaY < 0 && scrollOffset >= 0) {
            scrollUp = true;
            animateScroll(scrollOffset, -maxScroll);
            scrolling = true;
        } else if (deltaY > 0 && scrollOffset < 0) {
            scrollUp = false;
            animateScroll(scrollOffset, 0);
            scrolling = true;
        }
    }

    private void animateScroll(float start, float end) {
        // The endpoints are kept in fields because the single listener, created on the first call,
        // must read the current values on every later call.
        animFrom = start;
        animTo = end;
        if (scrollAnimator == null) {
            scrollAnimator = ValueAnimator.ofFloat(start, end);
            scrollAnimator.setDuration(animDuration);
            scrollAnimator.setInterpolator(new LinearInterpolator());
            scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    long currentPlayTime = animation.getCurrentPlayTime();
                    long row;
                    // each row starts moving after a delay that grows with its order
                    for (int i = 0; i < rowOffsets.length; i++) {
                        // When scrolling up, the bottom row gets no delay and the top row moves
                        // last. When scrolling down, the top row moves first.
                        row = scrollUp ? rowOffsets.length - 1 - i : i;
                        float start = row * perRowDelay * rowAnimWindow;
                        if(currentPlayTime < start) {
                            rowOffsets[i] = animFrom;
                        } else if(currentPlayTime > start + rowAnimWindow) {
                            rowOffsets[i] = animTo;
                        } else {
                            float rowDuration = currentPlayTime - start;
                            // Linear within the row's window. For example, from 0 to -96 at 50 ms
                            // into the window, the offset is 0 + 50 × (-96) / 100 = -48.
                            rowOffsets[i] = animFrom + rowDuration * (animTo - animFrom) / rowAnimWindow;
                        }
                    }
                    invalidate();
                    if(currentPlayTime >= animDuration) { // animation finished, keep the final offset
                        scrollOffset = animTo;
                    }
                }
            });
        } else {
            // A reused animator only gets a new duration and new values; start() runs it again
            // from play time 0.
            scrollAnimator.setDuration(animDuration);
            scrollAnimator.setFloatValues(start, end);
        }
        scrollAnimator.start();
        invalidate();
    }
}
