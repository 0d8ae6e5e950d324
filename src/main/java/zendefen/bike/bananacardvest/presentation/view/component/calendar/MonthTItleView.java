/*
 * Shows the month text handed in by the caller. It is centred in 16 sp white type until setColor
 * changes the colour.
 */
package zendefen.bike.bananacardvest.presentation.view.component.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The month title above the week row, e.g. "2016年5月".
 */
public class MonthTItleView extends TextView {

    public MonthTItleView(Context context) {
        super(context);
        init();
    }

    public MonthTItleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        // Scaled pixels make the size follow the user's font scale setting.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setTextColor(Color.WHITE);
    }

    public void setMonth(String month) {
        setText(month);
    }

    public void setColor(int color) {
        setTextColor(color);
    }
}
