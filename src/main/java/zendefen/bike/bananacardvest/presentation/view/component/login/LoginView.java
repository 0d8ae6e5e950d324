package zendefen.bike.bananacardvest.presentation.view.component.login;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Each constructor calls init, which sets nothing up, so this behaves as a plain RelativeLayout.
 */
public class LoginView extends RelativeLayout {

    public LoginView(Context context) {
        super(context);
        init(context);
    }

    public LoginView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public LoginView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context);
    }

    private void init(Context context) {
    }

    /**
     * Called by ScrollEarthView once its slide-up has ended and the earth has begun to turn.
     */
    public void onEarthAnimationEnd() {
    }
}
