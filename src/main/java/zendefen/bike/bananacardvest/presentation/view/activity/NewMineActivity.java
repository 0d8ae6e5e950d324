/*
 * Shows the "mine" screen. Its run-records row opens the running result list. Its back button
 * closes the screen only after the button's ripple has finished playing, not on the tap itself.
 */
package zendefen.bike.bananacardvest.presentation.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.presentation.view.component.RippleView;

/**
 * 我的页面
 */
public class NewMineActivity extends Activity implements View.OnClickListener {

    public static void start(Context context) {
        Intent intent = new Intent(context, NewMineActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_mine);
        findViewById(R.id.mine_run_records).setOnClickListener(this);
        ((RippleView) findViewById(R.id.mine_back)).setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // This runs from the ripple completion callback, so the press animation is visible
                // before the screen closes.
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the run-records row registers this listener, so any other id falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.mine_run_records://跑步记录
                RunningResultListActivity.start(this);
                break;
        }
    }
}
