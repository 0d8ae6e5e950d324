/*
 * Shows one date's cards in a fixed row of four slots, filling the first slots from a list and the
 * rest with empty placeholders. A long click enters delete mode: filled cards pulse, a cover layer
 * catches outside taps, and tapping a card opens a confirmation whose confirming button shrinks it
 * and asks the card manager to delete it; the next setData slides cards from that slot onward in
 * from the right. Switching dates paints snapshots of the old cards over the new ones while they
 * fade. Card update events refresh upload state and can raise a one-time upload-failure tip.
 */
package zendefen.bike.bananacardvest.presentation.view.component.calendar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.model.preference.AppPreferences;
import zendefen.bike.bananacardvest.model.model.card.CardResult;
import zendefen.bike.bananacardvest.model.model.card.CardItem;
import zendefen.bike.bananacardvest.model.model.card.CardType;
import zendefen.bike.bananacardvest.model.model.card.event.CardUpdateEvent;
import zendefen.bike.bananacardvest.model.model.cardnetwork.CardNetworkDispatch;
import zendefen.bike.bananacardvest.model.model.pedometer.PedometerSupport;
import zendefen.bike.bananacardvest.presentation.common.BaseApplication;
import zendefen.bike.bananacardvest.presentation.common.DateHelper;
import zendefen.bike.bananacardvest.presentation.common.DensityUtil;
import zendefen.bike.bananacardvest.presentation.common.ScreenUtil;
import zendefen.bike.bananacardvest.presentation.common.FormatUtil;
import zendefen.bike.bananacardvest.presentation.module.AppModule;
import zendefen.bike.bananacardvest.presentation.view.callback.CalendarCallback;
import zendefen.bike.bananacardvest.presentation.view.activity.RunningResultActivity;
import zendefen.bike.bananacardvest.presentation.view.activity.UpgradeActivity;
import zendefen.bike.bananacardvest.presentation.view.component.calendar.deleteCard.CoverLayer;
import zendefen.bike.bananacardvest.presentation.view.dialog.CommonDialog;

/**
 * 日历的卡片布局。
 */
public class CalendarCardViewGroup extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
    /**
     * 卡片动画
     */
    private ScaleAnimation scaleOutAnimation;
    /**
     * Shared by every card that refills after a delete; built lazily on first use in startSlideIn.
     */
    private TranslateAnimation slideInAnimation;
    /**
     * Infinite pulse used while in delete mode; created on first entry and ended, not released, on
     * exit.
     */
    private ValueAnimator pulseAnimator;
    /**
     * Drives alpha from 255 to 0 for the date-change overlay; reused across date changes.
     */
    private ValueAnimator fadeOutAnimator;

    /**
     * Card size from ScreenUtil, used for each child's layout params and as the slide-in distance.
     */
    private int cardWidth;
    private int cardHeight;

    /**
     * Created on the first delete confirmation and reused after that; dismissed when the view
     * leaves its window.
     */
    private CommonDialog deleteDialog;

    /**
     * Card chosen for deletion and its slot index; set in confirmDelete, then read when the shrink
     * animation ends and by the next setData.
     */
    private CalendarCardView pendingDeleteView;
    private int pendingDeletePosition;

    /**
     * Set when the delete animation ends so the next setData slides refilled cards in; setData
     * clears it again.
     */
    private boolean pendingAnimate;

    /**
     * Durations in milliseconds for the shrink, the slide-in, one pulse cycle and the fade
     * overlay.
     */
    private final int scaleDuration = 300;
    private final int translateDuration = 200;
    private final int pulseDuration = 1000;
    private final int fadeDuration = 200;
    //显示卡片的总数，未对齐时会显示空卡片
    private final int visibleCardCount = 4;

    //数据
    private String date;

    //删除模式标识
    private boolean inDeleteMode = false;

    /**
     * Used by both delete mode and the upload tip, so setCoverLayer has to be called before either
     * mode starts, as both call it directly.
     */
    private CoverLayer coverLayer;
    /**
     * Has to be set before any click on an empty card, a long click or an upload tip, since those
     * call it directly.
     */
    private CalendarCallback callback;

    //淡出动画
    private List<Bitmap> cardBitmaps;
    /**
     * Alpha applied to each snapshot bitmap in dispatchDraw; set back to 255 when the fade ends.
     */
    private int alpha;
    private Paint paint;

    /**
     * True while the upload-failure tip is shown; any click then only dismisses the tip.
     */
    private boolean uploadTipMode = false;
    /**
     * Whether the upload-failure tip may still be shown; read from preferences with a default of
     * true, and stored as false once the tip appears.
     */
    private boolean showFailTip;
    private UploadResultTipView uploadTipView;

    public CalendarCardViewGroup(Context context) {
        super(context);
        init(context);
    }

    public CalendarCardViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarCardViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Builds all four children up front, so later code can cast every child to CalendarCardView by
     * index; the card size has to be read before createCard uses it.
     */
    private void init(Context context) {
        cardWidth = ScreenUtil.getCardWidth();
        cardHeight = ScreenUtil.getCardHeight();

        for (int i = 0; i < visibleCardCount; i++) {
            CalendarCardView card = createCard(context, i);
            addView(card);
        }

        cardBitmaps = new ArrayList<>();
        alpha = 255;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        BaseApplication.registerEventBus(this);

        AppPreferences appPreferences = AppPreferences.getInstance(context);
        // Defaults to true, so the failure tip can appear until showUploadTip stores false.
        showFailTip = appPreferences.getBoolean("upload_run_result_fail_first", true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A group attached again after a detach receives card events again.
        BaseApplication.registerEventBus(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        BaseApplication.unregisterEventBus(this);

        // Dismissed here so the dialog does not stay on screen after the group leaves its window.
        if(deleteDialog != null) {
            deleteDialog.dismiss();
        }
    }

    /**
     * Each card sends its clicks and long clicks back to this group; the index argument is not
     * used.
     */
    private CalendarCardView createCard(Context context, int i) {
        CalendarCardView card = new CalendarCardView(context);

        card.setLayoutParams(new LayoutParams(cardWidth, cardHeight));

        card.setOnClickListener(this);
        card.setOnLongClickListener(this);
        return card;
    }

    /**
     * 设置卡片数据
     *
     * @param date
     * @param cardList
     */
    public void setData(String date, List<CardItem> cardList) {
        //切换日期时需要淡出动画
        if (this.date != null && !date.equals(this.date)) {
            // Snapshots the current children before they are rebound below, so the overlay shows
            // the previous date's cards fading over the new ones.
            fadeOutCardBitmaps();
        }

        this.date = date;
        int i;

        CardItem item;
        CalendarCardView cardView;
        // Fills at most four slots and ignores any extra items. Each filled card carries its
        // CardItem as its tag, which the click, pulse and delete code use to tell filled slots
        // from empty ones.
        for (i = 0; i < cardList.size() && i < visibleCardCount; i++) {
            cardView = (CalendarCardView) getChildAt(i);
            item = cardList.get(i);

            cardView.setData(date, item);
            cardView.setTag(item);
            cardView.setClickable(true);
            cardView.setLongClickable(true);

            // After a delete, only cards at or after the removed slot slide in. Example: deleting
            // slot 1 of 3 leaves items in slots 0 and 1, and only slot 1 animates.
            if (pendingAnimate && i >= pendingDeletePosition) {
                startSlideIn(cardView);
            }
        }

        // Computed once and passed to showEmpty along with each placeholder's index.
        int daysOffset = DateHelper.daysBetween(date, DateHelper.getToday().getDateString());
        // j starts where filling stopped, so a list of 2 items leaves slots 2 and 3 empty, and an
        // empty list makes all four slots placeholders.
        for (int j = i; j < visibleCardCount; j++) {
            cardView = (CalendarCardView) getChildAt(j);
            cardView.showEmpty(j, daysOffset);
            cardView.setClickable(false);
            cardView.setTag(null);
            cardView.setLongClickable(false);

            if (pendingAnimate && i >= pendingDeletePosition) {
                startSlideIn(cardView);
            }
        }

        // Cleared so a later refresh or date change does not replay the slide-in.
        pendingAnimate = false;
    }

    public void setCoverLayer(CoverLayer coverLayer) {
        this.coverLayer = coverLayer;
        // Taps on the cover come through onClick, where its id leads to exitDeleteMode.
        this.coverLayer.setOnClickListener(this);
    }

    public void setUploadTipView(UploadResultTipView uploadTipView) {
        this.uploadTipView = uploadTipView;
    }

    @Override
    public void onClick(View v) {
        // While the tip is up, a click on any view only dismisses it.
        if(uploadTipMode) {
            dismissUploadTip();
            return;
        }

        switch (v.getId()) {
            case R.id.cover_layer:
                exitDeleteMode(v.getContext());
                break;
            default:
                handleCardClick(v);
                break;
        }
    }

    /**
     * Returns whether delete mode was active, so handleCardClick can fall back to refreshing when
     * it was not; the context is unused.
     */
    private boolean exitDeleteMode(Context context) {
        //退出删除模式
        if (inDeleteMode) {
            setNormalMode(true);
            return true;
        }
        return false;
    }

    private void handleCardClick(View v) {
        //no data card clicked.
        if (!(v.getTag() instanceof CardItem)) {
            // An empty slot first leaves delete mode; only outside delete mode does it ask the
            // callback to refresh done cards.
            boolean exitDeleteMode = exitDeleteMode(v.getContext());
            if (!exitDeleteMode) {
                callback.refreshDoneCards();
            }
        } else {
            CardItem item = (CardItem) v.getTag();
            if (inDeleteMode) {
                confirmDelete(v);
            } else {
                openCardDetail(v);
            }
        }
    }

    private void confirmDelete(View v) {
        Context context = v.getContext();
        CardItem item = (CardItem) v.getTag();
        // Only this check uses the uploading state; the card cannot be deleted then.
        if (item.getType() == CardType.RUNNING && item.getResult().getUploadState() == CardNetworkDispatch.UPLOADING) {
            ScreenUtil.showToast(context, "跑步结果上传中,不能删除");
        } else {
            pendingDeleteView = (CalendarCardView) v;
            // The stored slot index feeds the slide-in decision in setData once the delete has
            // gone through.
            pendingDeletePosition = indexOfCardView(pendingDeleteView);

            if (deleteDialog == null) {
                // The dialog is built once; its content text is set again before every show below,
                // so reusing it across items keeps the right message.
                createDeleteDialog(item);
            }

            // The walking-specific message is chosen only for a pedometer card on today's date
            // when the device supports a pedometer; every other card gets the general text.
            if (DateHelper.getToday().getDateString().equals(date) && item.getType() == CardType.PEDOMETER
                    && PedometerSupport.isSupported(context)) {
                deleteDialog.setContent(R.string.dialog_delete_content_walk);
            } else {
                deleteDialog.setContent(R.string.dialog_delete_content);
            }

            deleteDialog.show();

        }
    }

    private void openCardDetail(View v) {
        Context context = v.getContext();
        CardItem item = (CardItem) v.getTag();

        CardResult resultDto = item.getResult();

        // A card with no result goes straight to UpgradeActivity.
        if (resultDto == null) {
            UpgradeActivity.start(v.getContext());
        } else {
            // Running cards open their result with the local flag, result id, result type and
            // shown date; pedometer cards only get a toast. For every type, UpgradeActivity starts
            // afterward.
            if (item.getType() == CardType.RUNNING) {
                RunningResultActivity.launchFromCalendar(
                        context,
                        item.getId(),
                        resultDto.isLocal(),
                        resultDto.getId(),
                        resultDto.getResultType(),
                        date);
            } else if (item.getType() == CardType.PEDOMETER) {
                //留下的tip
                String tip = item.isFinished() ? String.format(context.getResources().getString(R.string.dialog_toast_pedometer_do), FormatUtil.formatNumber(item.getResult().getStepCount()))
                        : DateHelper.daysBetween(DateHelper.getToday().getDateString(), date) < 0 ? context.getResources().getString(R.string.dialog_toast_pedometer_undo_past)
                        : String.format(context.getResources().getString(R.string.dialog_toast_pedometer_undo), resultDto.getTargetStepCount() - resultDto.getStepCount());
                // The tip is one of three texts: a finished card shows its formatted step count;
                // an unfinished card shows the past-day text when daysBetween(today, date) is
                // negative; otherwise it shows the steps left, e.g. a target of 8000 with 5000
                // counted gives 3000.
                ScreenUtil.showToast(context, tip);
            }
            UpgradeActivity.start(v.getContext());
        }
    }

    /**
     * normal true means back to normal mode, false means entering delete mode. Long clicks are
     * off while deleting, the cover catches outside taps, and the cards pulse.
     */
    private void setNormalMode(boolean normal) {
            // Entering delete mode hides the add-card control here; leaving does not show it here,
            // because updateDeleteButtons decides that.
            if (!normal) {
                callback.setAddCardVisible(false);
            }
            setCardsLongClickable(normal);
            coverLayer.setCoverVisible(!normal);

            inDeleteMode = !normal;
            // inDeleteMode changes before the buttons and pulse do, so later clicks and events
            // already see the new mode.
            updateDeleteButtons(normal);

            if (normal) {
                stopPulse();
            } else {
                startPulse();
            }

    }

    /**
     * In delete mode running cards hide their upload button, and back in normal mode they redraw
     * their upload state. Filled cards show delete buttons only in delete mode; empty slots never
     * do.
     */
    private void updateDeleteButtons(boolean isNormal) {
        CardItem item;
        CalendarCardView cardView;
        int childCount = getChildCount();

        boolean allCardsValid = true;

        for (int i = 0; i < childCount; i++) {
            cardView = (CalendarCardView) getChildAt(i);

            if (cardView.getTag() instanceof CardItem) {
                item = (CardItem) cardView.getTag();

                if(item.getType() == CardType.RUNNING) {
                    if(isNormal) {
                        cardView.updateUploadState(item);
                    } else {
                        cardView.hideUploadButton();
                    }
                }

                cardView.setDeleteVisible(!isNormal);
            } else {
                allCardsValid = false;

                cardView.setDeleteVisible(false);
            }
        }

        // The add-card control comes back only in normal mode, when at least one slot is empty and
        // the shown date is today.
        if (isNormal && !allCardsValid && DateHelper.getToday().getDateString().equals(date)) {
            callback.setAddCardVisible(true);
        }
    }

    @Override
    public boolean onLongClick(View v) {

        // A long click on any filled card enters delete mode and consumes the event.
        setNormalMode(false);

        return true;
    }


    public void setCallback(CalendarCallback callback) {
        this.callback = callback;
    }

    /**
     * Delete mode is checked first, so one back press leaves delete mode and a second one would
     * dismiss the tip; returns false when neither is active.
     */
    public boolean handleBackPress() {
        boolean backHandled = false;
        if (inDeleteMode) {
            setNormalMode(true);
            backHandled = true;
        } else if(uploadTipMode) {
            dismissUploadTip();
            backHandled = true;
        }
        return backHandled;
    }

    public boolean isInDeleteMode() {
        return inDeleteMode;
    }

    /**
     * The item argument is not used. Only the left button has an action: it starts the delete
     * animation for whichever card pendingDeleteView holds when it is pressed.
     */
    private void createDeleteDialog(CardItem item) {
        deleteDialog = new CommonDialog(getContext());

        deleteDialog.setButtons(R.string.dialog_delete_btn_left, new CommonDialog.DialogCallback() {
            @Override
            public void onConfirm() {
                CalendarCardViewGroup.this.startDeleteAnimation();
            }
        }, R.string.dialog_delete_btn_right, null);
    }

    private void setCardsLongClickable(boolean longClickable) {
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Empty slots have a null tag and stay not long-clickable in every mode.
            if (child.getTag() != null) {
                child.setLongClickable(longClickable);
            }
        }
    }

    /**
     * Searches the children by identity and returns 0 when the card is not among them.
     */
    private int indexOfCardView(CalendarCardView card) {
        int childCount = getChildCount();
        int index = 0;
        for (int i = 0; i < childCount; i++) {
            if (card == getChildAt(i)) {
                index = i;
                break;
            }
        }

        return index;
    }

    private void startDeleteAnimation() {
        // Built once; its listener reads pendingDeleteView when it ends, so it always deletes the
        // card chosen last.
        if (scaleOutAnimation == null) {
            scaleOutAnimation = new ScaleAnimation(1f, 0f, 1f, 0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleOutAnimation.setDuration(scaleDuration);
            // Fill-after keeps the card shrunk to nothing until a new animation or a rebind
            // replaces it.
            scaleOutAnimation.setFillAfter(true);
            scaleOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    CardItem item = (CardItem) pendingDeleteView.getTag();

                    // Set before deleteCard so the setData that follows the deletion can slide the
                    // cards in.
                    pendingAnimate = true;

                    // The last argument tells the manager whether the shown date is today.
                    AppModule.getInstance().getCardManager().deleteCard(date,
                            item.getId(), item.getType(),
                            DateHelper.getToday().getDateString().equals(date));


                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        pendingDeleteView.startAnimation(scaleOutAnimation);
    }

    //删除卡片后，执行动画填充的卡片
    private void startSlideIn(CalendarCardView cardView) {
        if (slideInAnimation == null) {
            // Moves from one card width right of its place back to its place, speeding up as it
            // goes.
            slideInAnimation = new TranslateAnimation(cardWidth, 0, 0, 0);
            slideInAnimation.setInterpolator(new AccelerateInterpolator());
            slideInAnimation.setDuration(translateDuration);
        }
        cardView.startAnimation(slideInAnimation);
    }

    private void startPulse() {
        if (pulseAnimator == null) {
            // factor is 1.5dp as a fraction of the card width. Example: a 300px card with 1.5dp =
            // 3px gives 0.01, so the scale runs 1.01 to 0.99 and back each second.
            float factor = DensityUtil.dpToPx(1.5f) * 1f / ScreenUtil.getCardWidth();
            pulseAnimator = ValueAnimator.ofFloat(1 + factor, 1 - factor, 1 + factor);
            pulseAnimator.setDuration(pulseDuration);
            pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
            pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
            pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float factor = (float) animation.getAnimatedValue();
                    int childCount = getChildCount();
                    View child;
                    int side = 0;//0变大，1变小
                    for (int i = 0; i < childCount; i++) {
                        child = getChildAt(i);

                        // Only filled cards pulse, and side flips after each one, so neighbouring
                        // filled cards scale in opposite directions: one at 1.01 while the next is
                        // at 0.99, which is 2 minus factor.
                        if (child.getTag() instanceof CardItem) {

                            float scale = side == 0 ? factor : (2f - factor);
                            child.setScaleX(scale);
                            child.setScaleY(scale);

                            side = Math.abs(1 - side);
                        }
                    }
                }
            });
        }
        pulseAnimator.start();
    }

    /**
     * startPulse has to have run first, since pulseAnimator is created there. Ending jumps to the
     * final value, which leaves cards at 1 plus or minus factor, so each child is reset to scale 1
     * afterward.
     */
    private void stopPulse() {
        pulseAnimator.end();

        int childCount = getChildCount();
        View child;
        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);
            child.setScaleX(1);
            child.setScaleY(1);
        }
    }

    private void fadeOutCardBitmaps() {
        // Old snapshots are recycled first, so a date change during a running fade starts from an
        // empty list.
        for (Bitmap bitmap : cardBitmaps) {
            bitmap.recycle();
        }
        cardBitmaps.clear();

        final int childCount = getChildCount();
        View child;
        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);

            // Each child's drawing cache becomes its snapshot; if building any of them throws, the
            // list is dropped and no fade runs.
            child.setDrawingCacheEnabled(true);
            try {
                child.buildDrawingCache();
                cardBitmaps.add(child.getDrawingCache());
            } catch (RuntimeException e) {
                cardBitmaps.clear();
                return;
            }
        }

        // Listeners are attached only once; later calls only reset the range from 255 to 0.
        if (fadeOutAnimator == null) {
            fadeOutAnimator = ValueAnimator.ofInt(255, 0);
            fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    alpha = (int) animation.getAnimatedValue();
                    invalidate();
                }
            });
            fadeOutAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // When the fade ends the snapshots are recycled, caches turned off and alpha
                    // restored, so dispatchDraw draws nothing extra.
                    for (Bitmap bitmap : cardBitmaps) {
                        bitmap.recycle();
                    }

                    int count = getChildCount();
                    for (int i = 0; i < count; i++) {
                        getChildAt(i).setDrawingCacheEnabled(false);
                    }
                    cardBitmaps.clear();

                    CalendarCardViewGroup.this.setDrawingCacheEnabled(false);
                    alpha = 255;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            fadeOutAnimator.setIntValues(255, 0);
        }
        fadeOutAnimator.setDuration(fadeDuration);
        fadeOutAnimator.start();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        int i = 0;
        for (Bitmap bitmap : cardBitmaps) {
            if (!bitmap.isRecycled()) {
                paint.setAlpha(alpha);

                // Snapshots sit side by side at i times the card width, matching the row, so the
                // second one lands at x = cardWidth; recycled bitmaps are skipped and do not
                // advance i.
                canvas.drawBitmap(bitmap, i * ScreenUtil.getCardWidth(), 0, paint);
                i++;
            }
        }
    }

    public void onEventMainThread(CardUpdateEvent event) {
        // Only events for the shown date count, and the loop stops at the first filled card whose
        // id matches.
        if (date.equals(event.date)) {
            CardItem item;
            for (int i = 0; i < getChildCount(); i++) {
                CalendarCardView child = (CalendarCardView) getChildAt(i);
                if (child.getTag() instanceof CardItem) {
                    item = (CardItem) child.getTag();
                    if (item.getId() == event.cardId) {
                        // The stored item's state changes even in delete mode, so leaving delete
                        // mode redraws it through updateDeleteButtons.
                        item.getResult().setUploadState(event.uploadState);
                        if(!inDeleteMode) {
                            child.updateUploadState(item);
                        }

                        // A waiting (failed) upload points the tip at this card's index.
                        if(event.uploadState == CardNetworkDispatch.UPLOAD_WAITING && !inDeleteMode) {
                            showUploadTip(i);
                        }

                        break;
                    }
                }
            }
        }
    }

    /**
     * Shown at most once: showFailTip is stored as false right away, so later failures, even after
     * a restart, skip it. While up, it blocks long clicks and hides the add-card control until
     * dismissUploadTip.
     */
    private void showUploadTip(int arrowPosition) {
        if(showFailTip) {
            coverLayer.setCoverVisible(true);

            uploadTipView.setArrowPosition(arrowPosition);
            callback.setAddCardVisible(false);
            setCardsLongClickable(false);
            uploadTipMode = true;

            showFailTip = false;
            AppPreferences appPreferences = AppPreferences.getInstance(getContext());
            appPreferences.putBoolean("upload_run_result_fail_first", showFailTip);
            appPreferences.commit();
        }
    }

    public void dismissUploadTip() {
        if(uploadTipMode) {
            uploadTipView.setVisibility(INVISIBLE);
            coverLayer.setCoverVisible(false);

            setCardsLongClickable(true);
            uploadTipMode = false;

            int childCount = getChildCount();
            boolean allCardsValid = true;

            for (int i = 0; i < childCount; i++) {
                CalendarCardView cardView = (CalendarCardView) getChildAt(i);

                // One empty slot is enough to bring back the add-card control on today's date.
                if (!(cardView.getTag() instanceof CardItem)) {
                    allCardsValid = false;
                    break;
                }
            }

            if (!allCardsValid && DateHelper.getToday().getDateString().equals(date)) {
                callback.setAddCardVisible(true);
            }
        }
    }
}
