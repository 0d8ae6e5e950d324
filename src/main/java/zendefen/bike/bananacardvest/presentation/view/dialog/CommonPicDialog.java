package zendefen.bike.bananacardvest.presentation.view.dialog;

import android.app.Dialog;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import zendefen.bike.bananacardvest.R;

/**
 * Dialog showing a picture. Tapping the cover layer dismisses it.
 */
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
        // Releases the bound views once the dialog leaves the window.
        ButterKnife.unbind(this);
    }

    protected CommonPicDialog() {
        super(null);
    }

}
