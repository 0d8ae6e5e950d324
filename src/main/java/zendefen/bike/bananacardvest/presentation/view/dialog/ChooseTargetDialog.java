/*
 * A title-less dialog that shows a scrolling wheel of string values under a title, a description
 * and a unit. setup fills in the texts, stores the listener, loads the wheel and selects the
 * default. Pressing OK reads the wheel's selection, closes the dialog, and only then passes a
 * non-null value to the listener. setup must run before the dialog is shown, since the constructor
 * loads no values.
 */
package zendefen.bike.bananacardvest.presentation.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.List;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.presentation.view.component.numberPicker.WheelView;

/**
 * Picks a target value from a wheel. OK reports the value and closes the dialog.
 */
public class ChooseTargetDialog extends Dialog {

    public interface OnTargetSelectedListener {
        void onTargetSelected(String value);
    }

    private TextView titleView;
    private TextView descView;
    private TextView unitView;
    private WheelView wheelView;
    private OnTargetSelectedListener listener;

    public ChooseTargetDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_target);
        titleView = (TextView) findViewById(R.id.choose_target_title);
        descView = (TextView) findViewById(R.id.choose_target_desc);
        unitView = (TextView) findViewById(R.id.choose_target_unit);
        wheelView = (WheelView) findViewById(R.id.choose_target_wheel);
        findViewById(R.id.choose_target_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = wheelView.getSelectedItem();
                dismiss();
                // A null selection closes the dialog without calling the listener.
                if (listener != null && value != null) {
                    listener.onTargetSelected(value);
                }
            }
        });
    }

    /**
     * wheelOffset is the number of rows shown above and below the selected one.
     */
    public void setup(int titleRes, int descRes, int unitRes, List<String> values, String defaultValue,
                      int wheelOffset, OnTargetSelectedListener listener) {
        titleView.setText(titleRes);
        descView.setText(descRes);
        unitView.setText(unitRes);
        this.listener = listener;
        wheelView.setOffset(wheelOffset);
        wheelView.setItems(values);
        // indexOf returns -1 when the default is not in the list, so the first row is selected
        // instead; e.g. a default of "12" that is absent selects index 0.
        wheelView.setSelection(Math.max(0, values.indexOf(defaultValue)));
    }
}
