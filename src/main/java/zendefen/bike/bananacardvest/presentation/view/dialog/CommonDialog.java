/*
 * A title-less dialog with a text message and up to two text buttons. setPositiveButton binds the
 * left button and hides the right one; setButtons binds both. Each bound button is made visible
 * and, when clicked, dismisses the dialog before it calls its callback.
 */
package zendefen.bike.bananacardvest.presentation.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import zendefen.bike.bananacardvest.R;

/**
 * A message with one or two buttons. A button dismisses the dialog, then runs its callback.
 */
public class CommonDialog extends Dialog {

    public interface DialogCallback {
        void onConfirm();
    }

    private TextView contentView;
    private TextView leftButton;
    private TextView rightButton;

    public CommonDialog(Context context) {
        super(context);
        // Must precede setContentView, which comes next.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        contentView = (TextView) findViewById(R.id.common_dialog_content);
        leftButton = (TextView) findViewById(R.id.common_dialog_left);
        rightButton = (TextView) findViewById(R.id.common_dialog_right);
    }

    public void setContent(int resId) {
        contentView.setText(resId);
    }

    public void setPositiveButton(int textRes, DialogCallback callback) {
        bindButton(leftButton, textRes, callback);
        rightButton.setVisibility(View.GONE);
    }

    public void setButtons(int leftRes, DialogCallback left, int rightRes, DialogCallback right) {
        bindButton(leftButton, leftRes, left);
        bindButton(rightButton, rightRes, right);
    }

    private void bindButton(TextView button, int textRes, final DialogCallback callback) {
        button.setText(textRes);
        // Made visible again because an earlier setPositiveButton may have hidden the right
        // button.
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A null callback makes the button only close the dialog.
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
    }
}
