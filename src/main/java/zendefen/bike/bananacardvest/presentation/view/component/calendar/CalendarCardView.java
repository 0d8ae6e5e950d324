/*
 * Renders one calendar card. It switches among three title modes (running distance, pedometer
 * steps with a progress bar, plain title), an empty state, select and delete overlays, and an
 * upload button for running results. setData is the entry point: it stores the date and card,
 * picks the title and image, refreshes the upload button, and then starts or stops a
 * PedometerPresenter. While that presenter runs, onPedometerChanged writes new counts into the
 * card's result and redraws the progress. showEmpty and detaching both stop the presenter, and
 * detaching also unbinds the views.
 */
package zendefen.bike.bananacardvest.presentation.view.component.calendar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.model.model.card.CardResult;
import zendefen.bike.bananacardvest.model.model.card.CardItem;
import zendefen.bike.bananacardvest.model.model.card.CardType;
import zendefen.bike.bananacardvest.model.model.cardnetwork.CardNetworkDispatch;
import zendefen.bike.bananacardvest.model.model.database.core.PedometerCardEntity;
import zendefen.bike.bananacardvest.model.model.pedometer.PedometerSupport;
import zendefen.bike.bananacardvest.presentation.presenter.PedometerPresenter;
import zendefen.bike.bananacardvest.presentation.common.DateHelper;
import zendefen.bike.bananacardvest.presentation.common.DensityUtil;
import zendefen.bike.bananacardvest.presentation.common.NetworkUtil;
import zendefen.bike.bananacardvest.presentation.common.ScreenUtil;
import zendefen.bike.bananacardvest.presentation.view.contract.PedometerListener;

/**
 * One calendar cell. It shows a card's content or an empty/locked state, and keeps a live step
 * count for today's pedometer card.
 */
public class CalendarCardView extends RelativeLayout implements PedometerListener {

    @Bind(R.id.content_layer)
    RelativeLayout mContentLayer;
    @Bind(R.id.empty_layer)
    RelativeLayout mEmptyLayer;
    @Bind(R.id.card_title)
    TextView mCardTitleView;
    @Bind(R.id.card_title_pedometer)
    TextView mCardAddTitleView;
    @Bind(R.id.card_operate)
    ImageView mCardOperateView;
    @Bind(R.id.card_done)
    ImageView mCardDoneView;
    @Bind(R.id.img_empty)
    ImageView mImgEmpty;
    @Bind(R.id.card_img)
    ImageView mCardImg;
    @Bind(R.id.card_run_title_layout)
    RelativeLayout mRunTitleLayout;
    @Bind(R.id.card_pedometer_title_layout)
    RelativeLayout mPedometerTitleLayout;
    @Bind(R.id.card_run_distance)
    TextView mRunDistance;
    @Bind(R.id.pedometer_result)
    TextView mPedometerResultTv;
    @Bind(R.id.pedometer_progress)
    ProgressBar mPedometerProgress;
    @Bind(R.id.card_upload)
    ImageView mCardUpload;
    @Bind(R.id.line)
    View mLine;

    /**
     * Divider line colour for every card that has not reached its step target, including running
     * and plain cards.
     */
    private final int grayColor = -6315094;
    /**
     * Divider colour, set only when pedometer progress reaches 100.
     */
    private final int doneColor = -17854;

    private CardItem cardData;
    /**
     * Target state of the last setSelectedAnimated call. The animation listener reads this field
     * rather than a captured value, so a newer call decides what an older, still-running animation
     * does when it starts or ends.
     */
    private boolean selected;
    /**
     * Drawable name resolved through ScreenUtil.getResourceId in setCardImg. It replaces the
     * card's own image once steps reach the target.
     */
    private final String doneIconName = "card_icon_pedometer_done";
    private final int animDuration = 200;
    /**
     * Non-null only while this view follows today's steps. It is stopped and cleared on detach, in
     * showEmpty, and in setData for any other card.
     */
    private PedometerPresenter pedometerWatcher;
    /**
     * Built on the first UPLOADING state and reused for every later one.
     */
    private RotateAnimation uploadRotateAnimation;
    /**
     * Kept for the hand upload in OnUploadBtnCLick, which sends it together with the card id.
     */
    private String date;


    public CalendarCardView(Context context) {
        super(context);
        init(context);
    }

    public CalendarCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this view as root places the layout's children under this RelativeLayout,
        // so ButterKnife can find them by id on the next line.
        LayoutInflater.from(context).inflate(R.layout.calendar_card_item_view, this);
        ButterKnife.bind(this);
    }

    /**
     * Binds again what onDetachedFromWindow unbound, for a card that is attached once more.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ButterKnife.bind(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This nulls every bound view field, so no code here may touch them until
        // onAttachedToWindow binds again.
        ButterKnife.unbind(this);
        if (pedometerWatcher != null) {
            // Stopping and dropping the watcher means a detached view keeps none running; a later
            // setData for today creates a fresh one.
            pedometerWatcher.stop();
            pedometerWatcher = null;
        }
    }

    /**
     * date must be stored before updatePedometerWatcher, which compares it with today's
     * date. Running cards need a non-null result for distance and upload state.
     */
    public void setData(String date, CardItem card) {
        this.date = date;
        this.cardData = card;

        String title;
        // The running title is the distance number turned into text by string concatenation, with
        // no unit added here.
        if (card.getType() == CardType.RUNNING) {
            //如果是跑步类型的数据
            title = card.getResult().getDistance() + "";
            setCardImg(card.hasImage(), card.getImageName());
        } else if (card.getType() == CardType.PEDOMETER) {
            //如果是计步类型的卡片
            CardResult result = card.getResult();
            // updatePedometerResult fills in the step text, progress bar and line colour, and also
            // returns the title. setTitle then writes that same text again.
            title = updatePedometerResult(result);
            // A null result keeps the card's own image. The done icon needs a step count at or
            // above the target.
            if (result != null && result.getStepCount() >= result.getTargetStepCount()) {
                setCardImg(card.hasImage(), doneIconName);
            } else {
                setCardImg(card.hasImage(), card.getImageName());
            }
        } else {
            title = card.getTitle();
            setCardImg(card.hasImage(), card.getImageName());
        }
        // setTitle also shows the content layer and hides the empty layer, so setData undoes an
        // earlier showEmpty.
        setTitle(title, card.getType());
        updateUploadState(card);
        // This runs after cardData is stored because onPedometerChanged updates that card's
        // result.
        updatePedometerWatcher(date, card);
    }

    /**
     * The watcher runs only for today's pedometer card on a device with pedometer
     * support. One watcher per view is reused across setData calls and stopped in every other
     * case.
     */
    private void updatePedometerWatcher(String date, CardItem card) {
        // Today is matched by string equality, so date must use the same format as DateHelper's
        // getDateString.
        if (DateHelper.getToday().getDateString().equals(date) &&
                card.getType() == CardType.PEDOMETER && PedometerSupport.isSupported(getContext())) {
            // An existing watcher is kept as it is, so a repeated setData for today does not
            // restart it.
            if (pedometerWatcher == null) {
                pedometerWatcher = new PedometerPresenter(this);
                pedometerWatcher.start();
            }
        } else {
            if (pedometerWatcher != null) {
                pedometerWatcher.stop();
                pedometerWatcher = null;
            }
        }
    }

    private String updatePedometerResult(CardResult result) {
        String title;
        int progress;
        // With no result, the card shows zero steps, an empty bar and the gray line.
        if (result == null) {
            title = "0步";
            mPedometerResultTv.setText("0步");
            mPedometerProgress.setProgress(0);
            mLine.setBackgroundColor(grayColor);
        } else {
            title = result.getStepCount() + result.getUnit();
            mPedometerResultTv.setText(title);
            // Percent of the target, capped at 100. For example, 2500 of 10000 steps gives 25, and
            // 12000 of 10000 gives 120, which is capped to 100.
            progress = Math.min((int) Math.floor(result.getStepCount() * 100 / result.getTargetStepCount()), 100);
            //有步数时进度至少显示1
            if (result.getStepCount() > 0 && progress < 1) {
                progress = 1;
            }
            mPedometerProgress.setProgress(progress);
            // Only a full bar turns the line to the done colour.
            mLine.setBackgroundColor(progress < 100 ? grayColor : doneColor);
        }
        return title;
    }

    public void setTitle(String title, long cardType) {
        if (cardType == CardType.RUNNING) {
            //跑步
            mRunDistance.setText(title);
            // Running and plain titles reset the line to gray, while the pedometer branch keeps
            // the colour chosen by updatePedometerResult.
            mRunTitleLayout.setVisibility(VISIBLE);
            mCardTitleView.setVisibility(INVISIBLE);
            mPedometerTitleLayout.setVisibility(INVISIBLE);
            mLine.setBackgroundColor(grayColor);
        } else if (cardType == CardType.PEDOMETER) {
            //计步
            mRunTitleLayout.setVisibility(INVISIBLE);
            mCardTitleView.setVisibility(INVISIBLE);
            mPedometerTitleLayout.setVisibility(VISIBLE);
            mPedometerResultTv.setText(title);
        } else {
            mCardTitleView.setText(title);
            mCardTitleView.setVisibility(VISIBLE);
            mRunTitleLayout.setVisibility(INVISIBLE);
            mPedometerTitleLayout.setVisibility(INVISIBLE);
            mLine.setBackgroundColor(grayColor);
        }

        // Every title mode hides the add-pedometer label, so setAddPedometerVisible must be called
        // after setTitle, and therefore after setData, for the label to show.
        mCardAddTitleView.setVisibility(INVISIBLE);
        mContentLayer.setVisibility(VISIBLE);
        hideEmptyLayer();
    }

    public void setAddPedometerVisible() {
        mCardAddTitleView.setVisibility(VISIBLE);
    }



    public void hideEmptyLayer() {
        mEmptyLayer.setVisibility(INVISIBLE);
    }

    /**
     * daysOffset > 0 shows the overdue image, 0 shows none, and < 0 shows the lock. Clearing cardData
     * makes later step updates be ignored.
     */
    public void showEmpty(int slot, int daysOffset) {
        cardData = null;
        mContentLayer.setVisibility(INVISIBLE);
        mEmptyLayer.setVisibility(VISIBLE);

        if (daysOffset > 0) {
            mImgEmpty.setImageResource(R.drawable.card_overdue);
        } else if (daysOffset == 0) {
            mImgEmpty.setImageBitmap(null);
        } else {
            mImgEmpty.setImageResource(R.drawable.card_lock);
        }
        // The operate button is hidden and the watcher stopped, so an empty cell shows neither
        // control and receives no step updates.
        mCardOperateView.setVisibility(INVISIBLE);
        if (pedometerWatcher != null) {
            pedometerWatcher.stop();
            pedometerWatcher = null;
        }
    }

    public void setDeleteVisible(boolean delete) {
        // Only showing sets the delete icon. When hiding, the current icon stays in place while it
        // fades out.
        if (delete) {
            mCardOperateView.setImageResource(R.drawable.card_delete);
        }
        setSelectedAnimated(delete, animDuration);
    }

    public void setDoneVisable(boolean done) {
        mCardDoneView.setVisibility(done ? VISIBLE : INVISIBLE);
    }

    public void hideOperateButton() {
        mCardOperateView.setVisibility(INVISIBLE);
    }

    public void setSelectState(boolean selected) {
        // Unlike setSelectedAnimated, this shows the button at once, with no fade.
        mCardOperateView.setImageResource(selected ? R.drawable.card_select_selected : R.drawable.card_select_default);
        mCardOperateView.setVisibility(VISIBLE);
        setSelectBgVisible(selected);
    }


    public void setSelectBgVisible(boolean selected) {
        mContentLayer.setBackgroundResource(selected ? R.drawable.calendar_card_bg_selected : R.drawable.calendar_card_bg);
        // Selected cards drop all padding. Otherwise 4 dp are kept left and right and 1 dp top and
        // bottom.
        final int verticalSpace = selected ? 0 : DensityUtil.dpToPx(1.0f);
        final int horizontalSpace = selected ? 0 : DensityUtil.dpToPx(4.0f);
        CalendarCardView.this.setPadding(horizontalSpace, verticalSpace, horizontalSpace, verticalSpace);
    }

    public void setSelectedAnimated(boolean selected, int dur) {
        // Nothing happens when the button's visibility already matches the request, so repeated
        // calls do not restart the fade.
        if ((mCardOperateView.getVisibility() == View.VISIBLE) != selected) {
            this.selected = selected;
            AlphaAnimation anim = new AlphaAnimation(selected ? 0.0f : 1.0f, selected ? 1.0f : 0.0f);
            anim.setDuration(dur);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // A fade-in makes the button visible at its start so the alpha change can be
                    // seen. A fade-out hides it only at the end, and also resets the content
                    // background to the unselected one.
                    if (CalendarCardView.this.selected) {
                        mCardOperateView.setVisibility(VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!CalendarCardView.this.selected) {
                        mContentLayer.setBackgroundResource(R.drawable.calendar_card_bg);
                        mCardOperateView.setVisibility(INVISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mCardOperateView.startAnimation(anim);
        }
    }

    public void setCardImg(boolean hasImg, String imageName) {
        // The image box starts as the full screen width and the screen height less 18 dp. One side
        // is then shrunk to keep the drawable's aspect ratio.
        int width = DensityUtil.screenWidth;
        int height = DensityUtil.screenHeight - DensityUtil.dpToPx(18.0f);

        if (hasImg) {
            int resId = ScreenUtil.getResourceId(getContext(), imageName, "drawable");
            Drawable draw = getContext().getResources().getDrawable(resId);
            //按图片宽高比缩放
            if (draw.getIntrinsicWidth() * height > draw.getIntrinsicHeight() * width) {
                height = draw.getIntrinsicHeight() * width / draw.getIntrinsicWidth();
            } else {
                width = draw.getIntrinsicWidth() * height / draw.getIntrinsicHeight();
            }
            mCardImg.setImageDrawable(draw);
            mCardImg.getLayoutParams().height = height;
            mCardImg.getLayoutParams().width = width;
        }
        // The image view is made visible even when hasImg is false; it then keeps whatever
        // drawable and size it already had.
        mCardImg.setVisibility(VISIBLE);
    }

    public void updateUploadState(CardItem data) {
        if (data.getType() == CardType.RUNNING) {
            // Only running cards can show the upload button; every other type hides it.
            final int state = data.getResult().getUploadState();
            if (state == CardNetworkDispatch.UPLOAD_WAITING) {
                //待上传
                mCardUpload.setTag(data);
                mCardUpload.clearAnimation();
                mCardUpload.setVisibility(VISIBLE);
            } else if (state == CardNetworkDispatch.UPLOADING) {
                //上传中
                if (uploadRotateAnimation == null) {
                    uploadRotateAnimation = new RotateAnimation(0, 360,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    // Integer.MAX_VALUE repeats keep the 800 ms linear spin around the icon's
                    // centre going until clearAnimation runs, in the waiting branch or in
                    // hideUploadButton.
                    uploadRotateAnimation.setRepeatCount(Integer.MAX_VALUE);
                    uploadRotateAnimation.setInterpolator(new LinearInterpolator());
                    uploadRotateAnimation.setDuration(800);
                }
                mCardUpload.startAnimation(uploadRotateAnimation);
                mCardUpload.setTag(null);
                mCardUpload.setVisibility(VISIBLE);
            } else {
                hideUploadButton();
            }
        }
        else {
            hideUploadButton();
        }
    }

    public void hideUploadButton() {
        mCardUpload.clearAnimation();
        mCardUpload.setVisibility(INVISIBLE);
    }

    @OnClick(R.id.card_upload)
    void OnUploadBtnCLick() {
        // The parent group's upload tip is dismissed before the network check, so it goes away
        // even when the tap ends in the offline toast.
        if (mCardUpload.getTag() instanceof CardItem) {
            if (getParent() instanceof CalendarCardViewGroup) {
                ((CalendarCardViewGroup) getParent()).dismissUploadTip();
            }
            if (!NetworkUtil.isNetworkAvailable(getContext())) {
                Toast.makeText(getContext(), R.string.network_not_ok, Toast.LENGTH_SHORT).show();
                return;
            }
            CardItem data = (CardItem) mCardUpload.getTag();
            try {
                // Errors from starting the upload are only printed, not shown to the user.
                CardNetworkDispatch.uploadRunningResultByHand(date, data.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onPedometerChanged(PedometerCardEntity pedometer) {
        // Updates arriving after showEmpty has cleared cardData, or with no pedometer data, are
        // ignored.
        if (pedometer != null && cardData != null) {
            CardResult result = cardData.getResult();
            if (result == null) {
                // The first update for a card with no result creates one with the step unit and
                // attaches it to the card, so later updates take the else branch.
                result = new CardResult();
                result.setUnit("步");
                cardData.setResult(result);
                //如果一开始就是完成状态，设置卡片图片
                if (pedometer.getStepCount() >= pedometer.getTargetStepCount()) {
                    setCardImg(true, doneIconName);
                }
            } else {
                //判断从进行状态到完成状态的变化
                if (pedometer.getStepCount() >= pedometer.getTargetStepCount() &&
                        result.getStepCount() < result.getTargetStepCount()) {
                    setCardImg(true, doneIconName);
                }
            }

            // The counts go into the card's own result, and then updatePedometerResult redraws the
            // text, bar and line from it.
            result.setStepCount(pedometer.getStepCount());
            result.setTargetStepCount(pedometer.getTargetStepCount());
            result.setResultText(String.valueOf(pedometer.getStepCount()));
            updatePedometerResult(result);
        }
    }

}
