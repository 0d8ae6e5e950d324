/*
 * A title-less dialog showing the upgrade layout, whose one wired button only dismisses it.
 */
package zendefen.bike.bananacardvest.presentation.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import zendefen.bike.bananacardvest.R;

/**
 * 版本升级提示框
 */
public class VersionUpgradeDialog extends Dialog implements View.OnClickListener {

    public VersionUpgradeDialog(Context context) {
        super(context);
        // Must precede setContentView, which comes next.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_version_upgrade);
        findViewById(R.id.upgrade_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
