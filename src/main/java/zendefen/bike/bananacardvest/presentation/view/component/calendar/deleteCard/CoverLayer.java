package zendefen.bike.bananacardvest.presentation.view.component.calendar.deleteCard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dim layer over the calendar while the cards are in delete mode or the upload tip shows. A tap
 * on it is handled by CalendarCardViewGroup.
 */
public class CoverLayer extends View {

    public CoverLayer(Context context) {
        super(context);
        init();
    }

    public CoverLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundColor(0x80000000);
    }

    public void setCoverVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }
}
