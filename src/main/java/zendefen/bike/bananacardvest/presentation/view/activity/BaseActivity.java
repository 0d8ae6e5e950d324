package zendefen.bike.bananacardvest.presentation.view.activity;

import android.support.v4.app.FragmentActivity;

/**
 * 页面基类（可承载 support Fragment）
 */
public class BaseActivity extends FragmentActivity {
}
