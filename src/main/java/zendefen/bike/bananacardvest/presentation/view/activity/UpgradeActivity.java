/*
 * Hosts a version-upgrade dialog in an otherwise empty activity that can be started from any
 * context, and finishes itself as soon as the dialog is dismissed.
 */
package zendefen.bike.bananacardvest.presentation.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import zendefen.bike.bananacardvest.presentation.view.dialog.VersionUpgradeDialog;

/**
 * 升级提示页面
 */

public class UpgradeActivity extends Activity {

    public static void start(Context context){
        Intent intent = new Intent(context, UpgradeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showUpgradeDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**升级弹框**/
    private void showUpgradeDialog() {
        final VersionUpgradeDialog dialog = new VersionUpgradeDialog(this);
        dialog.show();
        // The listener is attached right after show; any dismissal, including a back press, closes
        // the activity, so it never stays visible without the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                UpgradeActivity.this.finish();
            }
        });
    }

}
