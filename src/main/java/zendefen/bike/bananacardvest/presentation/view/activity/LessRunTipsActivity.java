/*
 * Shows a one-button tip dialog over an otherwise empty activity and closes the activity once the
 * dialog is confirmed or dismissed. start passes an entrance flag through the intent, and onCreate
 * reads it with 100 as the default. finish uses the flag to decide whether to clear the stored
 * first-run-end flag and notify the first-run module.
 */
package zendefen.bike.bananacardvest.presentation.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.model.preference.AppPreferences;
import zendefen.bike.bananacardvest.presentation.module.AppModule;
import zendefen.bike.bananacardvest.presentation.view.dialog.CommonDialog;

/**
 * 跑步距离不足提示页面
 */


public class LessRunTipsActivity extends Activity {

    private CommonDialog dialog;
    private int entranceFlag;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
     * activity.
     */
    public static void start(Context context,int entranceFlag)
    {
        Intent intent = new Intent(context,LessRunTipsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("entrace_flag",entranceFlag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent without the extra counts as 100, the only value for which finish touches the
        // first-run flag.
        entranceFlag = getIntent().getIntExtra("entrace_flag", 100);
        showTipsDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dismiss listener is dropped first, so closing the window does not finish again.
        if (this.dialog != null) {
            this.dialog.setOnDismissListener(null);
            this.dialog.dismiss();
        }
        this.dialog = null;
    }

    /**跑步距离不足提示**/
    private void showTipsDialog() {
        // The null check keeps a second call from stacking another dialog on top of the first.
        if (dialog == null)
        {
            dialog = new CommonDialog(this);
            dialog.setContent(R.string.running_map_tips_less);
            dialog.setPositiveButton(R.string.running_map_tips_less_yes, new CommonDialog.DialogCallback() {
                @Override
                public void onConfirm() {
                    LessRunTipsActivity.this.finish();
                }
            });
            dialog.show();
            // Any dismissal, including a back press, ends the activity, so it never stays open
            // with no dialog on top.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    LessRunTipsActivity.this.finish();
                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
        //首次跑步结束时更新标识
        if (entranceFlag == 100)
        {
            AppPreferences appPreferences = AppPreferences.getInstance(this);
            boolean isFirstRun = appPreferences.getBoolean("running_end_first",true);
            // The stored flag is set to false before the module is notified, so a later finish
            // call reads false and the module is told only once.
            if(isFirstRun){
                //将标识修改
                appPreferences.putBoolean("running_end_first",false);
                appPreferences.commit();

                AppModule.getInstance().getFirstRunModule().onFirstRunningEnd();
            }
        }
    }
}
