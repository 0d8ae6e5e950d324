/*
 * A full-screen birthday picker dialog with year, month and day wheels and a confirm button.
 * ButterKnife binds it in the public constructor and unbinds it when the window detaches, and
 * tapping the background or the close button dismisses it.
 */
package zendefen.bike.bananacardvest.presentation.view.component;

import android.app.Dialog;
import android.content.Context;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.presentation.view.component.numberPicker.WheelView;

public class BirthDayChooseDialog extends Dialog {

    @Bind(R.id.year_wheelview)
    WheelView mYearView;

    @Bind(R.id.month_wheelview)
    WheelView mMonthView;

    @Bind(R.id.day_wheelview)
    WheelView mDayView;

    @Bind(R.id.btn_confirm)
    RippleView mConfirmBtn;


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unbinding here clears the bound view fields once the dialog leaves the window.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.dialog_bg)
    void onBgClick(){
        dismiss();
    }

    @OnClick(R.id.btn_close_dialog)
    void onCloseClick()
    {
        dismiss();
    }

    public BirthDayChooseDialog(Context context) {
        // Full-screen and see-through, so the cover or background view takes the taps around
        // the content.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(R.layout.dialog_birthday_choose);
        ButterKnife.bind(this);
    }

    /**
     * This constructor sets no content and binds nothing, so the view fields stay null unless a
     * subclass does both.
     */
    protected BirthDayChooseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
