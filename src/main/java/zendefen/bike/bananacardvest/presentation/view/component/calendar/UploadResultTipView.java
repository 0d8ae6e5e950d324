/*
 * A linear layout holding a tip image and an arrow image, which setArrowPosition places under one
 * of four card slots. It does so by setting this view's left margin in its RelativeLayout parent
 * and the arrow's margin inside it. The child views are looked up in onFinishInflate, so
 * setArrowPosition needs the layout inflated and the view placed in a RelativeLayout.
 */
package zendefen.bike.bananacardvest.presentation.view.component.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.presentation.common.DensityUtil;
import zendefen.bike.bananacardvest.presentation.common.ScreenUtil;

public class UploadResultTipView extends LinearLayout {

    ImageView tipImage;
    ImageView arrowImage;

    public UploadResultTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public UploadResultTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UploadResultTipView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tipImage = (ImageView) findViewById(R.id.upload_result_tip_img);
        arrowImage = (ImageView) findViewById(R.id.upload_result_tip_arrow);
    }

    public void setArrowPosition(int position){
        // Right edge of card slot position (counting from 0) minus 13.5 dp; the two 3 dp terms
        // cancel.
        int tipImgLeft = DensityUtil.dpToPx(3)+(position+1)*ScreenUtil.getCardWidth()-DensityUtil.dpToPx(3)-DensityUtil.dpToPx(13.5f);
        // The box moves left by arrowLeft while the arrow moves right by the same amount, so the
        // arrow always lands 5 dp left of tipImgLeft in the parent. arrowLeft only decides how far
        // the box reaches to the left of the arrow. Positions other than 0 to 3 keep 0.
        int arrowLeft = 0;
        switch (position){
            case 0:
                arrowLeft = DensityUtil.dpToPx(16);
                break;
            case 1:
                arrowLeft = DensityUtil.dpToPx(108);
                break;
            case 2:
                arrowLeft = DensityUtil.dpToPx(108);
                break;
            case 3:
                arrowLeft = DensityUtil.dpToPx(139);
                break;
        }

        ((RelativeLayout.LayoutParams) getLayoutParams()).leftMargin = tipImgLeft-DensityUtil.dpToPx(5) - arrowLeft;
        ((LayoutParams)arrowImage.getLayoutParams()).leftMargin = arrowLeft;
        // The margin changes take effect only on the next layout, which this requests before the
        // view is shown.
        requestLayout();
        setVisibility(VISIBLE);
    }
}
