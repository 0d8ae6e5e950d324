package zendefen.bike.bananacardvest.presentation.view.activity;

import android.app.Activity;

/**
 * The return target of the Weibo client after a share.
 */
public class WeiboReceiveActivity extends Activity {
}
