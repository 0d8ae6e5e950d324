/*
 * A full-screen dialog that shows a running-result prop value in mResultView and is closed by its
 * confirm button. The public constructor inflates the layout and binds the views, and detaching
 * from the window unbinds them.
 */
package zendefen.bike.bananacardvest.presentation.view.component;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import zendefen.bike.bananacardvest.R;

/**
 * 跑步结果道具弹框
 */

public class RunningResultPropDialog extends Dialog {
    @Bind(R.id.result_value)
    TextView mResultView;


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        ButterKnife.unbind(this);
    }

    @OnClick(R.id.confirm_button)
    void onConfirm()
    {
        dismiss();
    }

    public RunningResultPropDialog(Context context) {
        // Full-screen and see-through, so the cover or background view takes the taps around
        // the content.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(R.layout.dialog_running_result_prop);
        ButterKnife.bind(this);
    }

    /**
     * Unlike the public constructor, this one sets no layout and binds nothing, leaving
     * mResultView null.
     */
    protected RunningResultPropDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
