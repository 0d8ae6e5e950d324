/*
 * Login button row that shows a pressed icon and label colour while touched, and restores both
 * when the touch ends or is cancelled. Its children are looked up after inflation, where the touch
 * listener is also installed.
 */
package zendefen.bike.bananacardvest.presentation.view.component.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zendefen.bike.bananacardvest.R;

public class WeiboBtn extends LinearLayout {
    ImageView icon;
    TextView label;

    public WeiboBtn(Context context) {
        super(context);
    }

    public WeiboBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeiboBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Available only after XML inflation, so the inflated layout must contain both ids beneath
        // this view.
        icon = (ImageView)findViewById(R.id.iv_weibo);
        label = (TextView)findViewById(R.id.tv_weibo);

        bindTouch();
    }

    private void bindTouch(){
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Moves change nothing, so the pressed look stays while the finger slides off
                // until lift or cancel.
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        icon.setImageResource(R.drawable.login_weibo_click);
                        label.setTextColor(0xffe3775d);
                        break;
                    case MotionEvent.ACTION_UP:
                    // Cancel also restores, so the look resets when a parent takes over the
                    // gesture.
                    case MotionEvent.ACTION_CANCEL:
                        icon.setImageResource(R.drawable.login_weibo);
                        label.setTextColor(0xffff8366);
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling,
                // including clicks, still runs.
                return false;
            }
        });
    }
}
