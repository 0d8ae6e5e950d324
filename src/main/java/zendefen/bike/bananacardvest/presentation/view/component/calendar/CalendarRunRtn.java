/*
 * Run button whose background, icon and arrow switch between a normal and a gray look depending on
 * validity. Its child views are found in onFinishInflate, so setValid needs the view to have been
 * inflated from a layout first.
 */
package zendefen.bike.bananacardvest.presentation.view.component.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import zendefen.bike.bananacardvest.R;

public class CalendarRunRtn extends RelativeLayout {

    ImageView iconView;
    RunArrowView arrowView;

    private boolean valid = true;

    public CalendarRunRtn(Context context) {
        super(context);
    }

    public CalendarRunRtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarRunRtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        iconView = (ImageView) findViewById(R.id.run_button_icon);
        arrowView = (RunArrowView) findViewById(R.id.run_arrow_view);
    }

    public void setValid(boolean valid) {
        // Does nothing when the value is unchanged; since valid starts true, a first
        // setValid(true) leaves the layout's own look as it is.
        if(this.valid != valid) {
            this.valid = valid;

            setBackgroundResource(valid ? R.drawable.calendar_btn_run_bg : R.drawable.calendar_btn_run_bg_gray);
            iconView.setImageResource(valid ? R.drawable.calendar_run_icon : R.drawable.calendar_run_icon_gray);
            arrowView.setVisible(valid);
        }
    }

    public boolean getValid() {
        return valid;
    }
}
