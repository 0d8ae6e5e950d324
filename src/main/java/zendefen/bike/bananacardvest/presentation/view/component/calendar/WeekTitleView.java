/*
 * Paints the seven weekday labels, Sunday first. Each label is centred in one of seven equal
 * columns inside a horizontal inset of 5 dp per side. setTitleColor swaps the text colour and
 * redraws.
 */
package zendefen.bike.bananacardvest.presentation.view.component.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import zendefen.bike.bananacardvest.presentation.common.DensityUtil;

/**
 * The row of weekday names over the month grid, in the same seven columns as CalendarView.
 */
public class WeekTitleView extends View {

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private Paint paint;
    private int paddingX;

    public WeekTitleView(Context context) {
        super(context);
        init();
    }

    public WeekTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(DensityUtil.spToPx(13));
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paddingX = DensityUtil.dpToPx(5);
    }

    public void setTitleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, a width of 360 px with a 10 px inset on each side leaves 340 px, about 48.6
        // px per column.
        float cellWidth = (getWidth() - paddingX * 2) / 7f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // FontMetrics top is negative and bottom is positive, so this baseline puts the middle of
        // the text box at half the view height.
        float baseline = (getHeight() - fm.bottom - fm.top) / 2f;
        for (int i = 0; i < WEEK_DAYS.length; i++) {
            canvas.drawText(WEEK_DAYS[i], paddingX + cellWidth * i + cellWidth / 2, baseline, paint);
        }
    }
}
