/*
 * Login button row that swaps background, icon and label colour to a pressed look on touch-down,
 * and restores all three on lift or cancel. Its children are bound after inflation, where the
 * touch listener is also installed.
 */
package zendefen.bike.bananacardvest.presentation.view.component.login;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zendefen.bike.bananacardvest.R;

public class WeixinBtn extends LinearLayout {
    ImageView icon;
    TextView label;

    public WeixinBtn(Context context) {
        super(context);
    }

    public WeixinBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeixinBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Available only after XML inflation, so the inflated layout must contain both ids beneath
        // this view.
        icon = (ImageView)findViewById(R.id.iv_weixin);
        label = (TextView)findViewById(R.id.tv_weixin);

        bindTouch();
    }

    private void bindTouch(){
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        // Setting a background resource replaces the current background, so the
                        // release branch must set the normal one back.
                        setBackgroundResource(R.drawable.login_weixin_btn_click);
                        icon.setImageResource(R.drawable.login_weixin_click);
                        label.setTextColor(0x66ffffff);
                        break;
                    case MotionEvent.ACTION_UP:
                    // Cancel restores too, so the look resets when a parent takes over the
                    // gesture; moves leave the pressed look in place.
                    case MotionEvent.ACTION_CANCEL:
                        setBackgroundResource(R.drawable.login_weixin_btn);
                        icon.setImageResource(R.drawable.login_weixin);
                        label.setTextColor(Color.WHITE);
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling,
                // including clicks, still runs.
                return false;
            }
        });
    }
}
