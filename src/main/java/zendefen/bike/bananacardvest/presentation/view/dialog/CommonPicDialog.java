/*
 * Shows a picture in a full-screen translucent dialog that closes when its cover layer is tapped.
 * The public constructor sets the content and binds views, and detaching from the window unbinds
 * them.
 */
package zendefen.bike.bananacardvest.presentation.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import zendefen.bike.bananacardvest.R;

public class CommonPicDialog extends Dialog {

    @Bind(R.id.pic)
    ImageView mPicIv;

    @OnClick(R.id.cover_layer)
    void onCoverClick() {
        dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After this mPicIv is null, so code that runs once the dialog has left the window must
        // not rely on it.
        ButterKnife.unbind(this);
    }

    public CommonPicDialog(Context context) {
        // Full-screen and see-through, so the cover or background view takes the taps around
        // the content.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(R.layout.dialog_common_pic);
        ButterKnife.bind(this);
    }

    /**
     * This constructor neither sets the content view nor binds, so mPicIv stays null and the cover
     * click is not wired.
     */
    protected CommonPicDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

}
