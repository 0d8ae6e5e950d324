/*
 * Trims its own layout height after each size change, so the area below the week header holds only
 * whole calendar rows. The row height is computed here from the screen width with its own padding
 * values, not read from the calendar view.
 */
package zendefen.bike.bananacardvest.presentation.view.component.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.presentation.common.DensityUtil;

public class CalendarViewGroup extends RelativeLayout {

    private int weekHeight;
    private int topPadding;
    private int bottomPadding;
    private float rowHeight;
    private int extraSpace;

    public CalendarViewGroup(Context context) {
        super(context);
        init(context);
    }

    public CalendarViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        weekHeight = context.getResources().getDimensionPixelSize(R.dimen.calendar_week_height);

        topPadding = DensityUtil.dpToPx(2);
        bottomPadding = DensityUtil.dpToPx(8);
        int paddingY = DensityUtil.dpToPx(7);
        int paddingX = DensityUtil.dpToPx(2);
        int circlePadding = DensityUtil.dpToPx(17);
        // At density 1 on a 360 px wide screen: 360 - 4 - 34 - 84 = 238, divided by 7 gives 34, so
        // the row height is 48.
        float diameter = DensityUtil.screenWidth - paddingX * 2 - circlePadding * 2 - paddingY * 2 * 6;
        diameter = diameter * 1.0f / 7;
        rowHeight = diameter + paddingY * 2;

        extraSpace = DensityUtil.dpToPx(7);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h > 0) {
            // shrink the height so that only whole calendar rows fit
            int rows = (int) Math.floor((h - topPadding
                    - weekHeight - extraSpace - bottomPadding) * 1.0f / rowHeight);
            // Example: h = 500, paddings 2 + 8 + 7 and a 40 px week height give (500 - 57) / 48 =
            // 9.2, so 9 rows and a height of 489. On the next size change the same row count gives
            // the same height again.
            int height = (int) Math.ceil(topPadding + weekHeight + extraSpace + bottomPadding + rows * rowHeight);
            getLayoutParams().height = height;
            requestLayout();
        }

    }

}
