// Stand-in for the library view me.dreamheart.autoscalinglayout.ASRelativeLayout (a RelativeLayout that scales its children).
package me.dreamheart.autoscalinglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ASRelativeLayout extends RelativeLayout {

    public ASRelativeLayout(Context context) {
        super(context);
    }

    public ASRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ASRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Scales every child's fixed size and margins by the ratio of the new size to the old one.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldw <= 0 || oldh <= 0 || (w == oldw && h == oldh)) {
            return;
        }
        float sx = (float) w / oldw;
        float sy = (float) h / oldh;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                continue;
            }
            if (lp.width > 0) lp.width = Math.round(lp.width * sx);
            if (lp.height > 0) lp.height = Math.round(lp.height * sy);
            if (lp instanceof MarginLayoutParams) {
                MarginLayoutParams mlp = (MarginLayoutParams) lp;
                mlp.leftMargin = Math.round(mlp.leftMargin * sx);
                mlp.rightMargin = Math.round(mlp.rightMargin * sx);
                mlp.topMargin = Math.round(mlp.topMargin * sy);
                mlp.bottomMargin = Math.round(mlp.bottomMargin * sy);
            }
            child.setLayoutParams(lp);
        }
    }
}
