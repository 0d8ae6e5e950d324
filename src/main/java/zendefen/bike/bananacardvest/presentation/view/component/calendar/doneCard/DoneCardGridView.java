/*
 * Shows one page of option cards in a three-column grid and runs the enter, exit and select
 * animations that move them. setData fills new or reused CalendarCardView children.
 * playEnterAnimation slides them in from the lower right, and playExitAnimation sends them back
 * out. When cards are selected under shake, the exit chains animateSelectedOut to fly them to
 * their slots. Selection lives in GridCallback, keyed by page index and child index, and
 * pendingCount ties the chained animations to the final onExitAnimationEnd call. A click on a card
 * toggles its selection; a click on empty space ends selection.
 */
package zendefen.bike.bananacardvest.presentation.view.component.calendar.doneCard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import java.util.List;

import zendefen.bike.bananacardvest.model.model.card.CardType;
import zendefen.bike.bananacardvest.model.model.optionCard.OptionCardBean;
import zendefen.bike.bananacardvest.presentation.common.DensityUtil;
import zendefen.bike.bananacardvest.presentation.common.ScreenUtil;
import zendefen.bike.bananacardvest.presentation.view.adapter.GridCallback;
import zendefen.bike.bananacardvest.presentation.view.component.calendar.CalendarCardView;

public class DoneCardGridView extends RelativeLayout implements View.OnClickListener {

    private GridCallback callback;
    private List<OptionCardBean> cards;
    private int width;
    /**
     * Vertical target for the enter and exit slides, set in onSizeChanged, so the animations
     * expect the view to have been sized.
     */
    private int availableHeight;
    private int pageIndex;
    private final int animDuration = 300;
    private final int staggerDelay = 30;
    /**
     * Selected cards still moving to a slot; set in playExitAnimation and counted down in
     * animateSelectedOut.
     */
    private int pendingCount;

    public DoneCardGridView(Context context) {
        super(context);
        initClickListener(context);
    }

    public DoneCardGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClickListener(context);
    }

    public DoneCardGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClickListener(context);
    }

    public DoneCardGridView(Context context, GridCallback callback) {
        super(context);
        this.setCallback(callback);
        initClickListener(context);
    }

    public void setCallback(GridCallback callback) {
        this.callback = callback;
    }

    //设置点击事件监听
    private void initClickListener(Context context) {
        // The grid listens to its own clicks so that taps on empty space reach onClick.
        setOnClickListener(this);
    }

    //添加数据
    public void setData(int pageIndex, List<OptionCardBean> cards) {
        this.pageIndex = pageIndex;
        this.cards = cards;
        layoutCards();
    }

    private void layoutCards() {
        // Each cell holds the card plus padding on both sides; done cards get that padding
        // applied, so their card keeps its size.
        int width = ScreenUtil.getCardWidth() + ScreenUtil.getHorizontalPadding() * 2;
        int height = ScreenUtil.getCardHeight() + ScreenUtil.getVerticalPadding() * 2;

        int childCount = getChildCount();
        for (int i = 0; i < cards.size(); i++) {
            CalendarCardView item;
            // Existing children are reused by index. Only new ones get layout params, placed in
            // the cell their index maps to.
            if (i < childCount) {
                item = (CalendarCardView) getChildAt(i);
            } else {
                item = new CalendarCardView(getContext());
                // Three cards per row: index 4 lands in column 1, row 1, which is one cell width
                // plus spacing right of sideMargin and one cell height plus spacing below
                // topMargin.
                int x = DoneCardViewGroup.sideMargin + (width + DoneCardViewGroup.cardSpacing) *
                        (i % 3);
                int y = DoneCardViewGroup.topMargin + (height + DoneCardViewGroup.cardSpacing) *
                        (i / 3);
                LayoutParams lp = new LayoutParams(width, height);
                lp.leftMargin = x;
                lp.topMargin = y;
                addView(item, lp);
            }

            OptionCardBean data = cards.get(i);
            item.setTitle(data.getTitle(), CardType.DEFAULT);

            if (data.getCardType() == CardType.PEDOMETER_ADD) {
                item.setAddPedometerVisible();
                item.setCardImg(true, "card_pedometer_add");
            } else {
                item.setCardImg(data.getImageType() == 1, data.getImage());
            }

            item.setDoneVisable(data.isDone());
            // Only open cards get their index as a tag and a click listener; done cards are padded
            // and made unclickable.
            if (!data.isDone()) {
                item.setTag(i);
                // The pedometer-add card shows neither a selection background nor an operate
                // button.
                if (data.getCardType() == CardType.PEDOMETER_ADD) {
                    item.hideOperateButton();
                    item.setSelectBgVisible(false);
                } else {
                    item.setSelectState(false);
                }
                item.setOnClickListener(this);
            } else {
                item.setPadding(ScreenUtil.getHorizontalPadding(), ScreenUtil.getVerticalPadding(),
                        ScreenUtil.getHorizontalPadding(), ScreenUtil.getVerticalPadding());
                item.hideOperateButton();
                item.setClickable(false);
            }

            // On page 0 cards stay hidden until playEnterAnimation makes them visible.
            if (pageIndex == 0) {
                item.setVisibility(INVISIBLE);
            }
        }
        // Children beyond a shorter list are removed, so none keeps an old card.
        if (childCount > cards.size()) {
            removeViews(cards.size(), childCount - cards.size());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            width = w;
            // Height left after 72 dp and one card row with its vertical padding; the enter and
            // exit motions start or end at this y.
            availableHeight = h - DensityUtil.dpToPx(72f) - ScreenUtil.getCardHeight()
                    - ScreenUtil.getVerticalPadding();
        }
    }

    //显示进入动画
    public void playEnterAnimation() {
        TranslateAnimation animation;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            v.setVisibility(VISIBLE);
            // Each card starts with its top-left at x = width and y = availableHeight, so it comes
            // in from the lower right and slides into its cell.
            animation = new TranslateAnimation(width - v.getLeft(), 0, availableHeight - v
                    .getTop(), 0);
            animation.setDuration(animDuration);
            // The delay grows by 30 ms for each row and each column: index 5 (row 1, column 2)
            // waits 90 ms, so cards arrive in diagonal waves.
            animation.setStartOffset(i / 3 * staggerDelay + (i % 3) * staggerDelay);
            animation.setInterpolator(new DecelerateInterpolator());
            v.startAnimation(animation);
        }
    }

    //显示退出动画,预计退出耗时（removeDuration）
    public int playExitAnimation(boolean shake) {
        TranslateAnimation animation;
        int minDelayIndex = 0, maxDelay = 0;
        // minDelay starts at animDuration, so the first exiting card with a smaller delay becomes
        // minDelayIndex.
        int minDelay = animDuration, delay;//delay为当前item组退出动画延时
        boolean anyExiting = false;
        int childCount = getChildCount();
        pendingCount = 0;

        for (int i = 0; i < childCount; i++) {
            // Under shake, selected cards skip the exit and are counted for the later move to a
            // slot.
            if (shake && callback.isSelectedCard(pageIndex, i)) {
                pendingCount++;
                continue;
            }

            anyExiting = true;
            delay = i / 3 * staggerDelay + (i % 3) * staggerDelay;

            maxDelay = Math.max(maxDelay, delay);

            if (minDelay > delay) {
                minDelay = delay;
                minDelayIndex = i;
            }

        }

        Animation.AnimationListener listener = null;
        int removeDuration = 0;
        if (anyExiting) {
            // The last card out ends after its start offset plus one duration. With six exiting
            // cards the delays reach 90 ms, so this returns 390. With none exiting it returns 0
            // and starts no animation.
            removeDuration = maxDelay + animDuration;

            for (int j = childCount - 1; j >= 0; j--) {
                View v = getChildAt(j);

                if (shake && callback.isSelectedCard(pageIndex, j)) {
                    continue;
                }
                //开始退出动画
                animation = new TranslateAnimation(0, width - v.getLeft(), 0, availableHeight - v
                        .getTop());
                animation.setDuration(animDuration);

                // Offsets run in reverse of the enter order: the card with the largest delay
                // leaves at once, and the one with the smallest leaves last, at maxDelay.
                animation.setStartOffset(maxDelay - (j / 3 * staggerDelay + (j % 3) *
                        staggerDelay));

                animation.setInterpolator(new AccelerateInterpolator());
                // Fill-after holds each card at its off-screen end point instead of letting it
                // snap back.
                animation.setFillAfter(true);
                v.startAnimation(animation);

                // Only the card with the smallest delay gets the listener, because it starts last
                // and so ends last.
                if (j != minDelayIndex) {
                    continue;
                }

                listener = new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // With no selected cards pending, the exit is finished; otherwise the
                        // selected cards now move to their slots.
                        if (pendingCount <= 0) {
                            callback.onExitAnimationEnd();
                        } else {
                            animateSelectedOut();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                };
                animation.setAnimationListener(listener);


            }
        }

        return removeDuration;
    }

    //选中动画
    private void animateSelectedOut() {
        TranslateAnimation animation;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            float x, y;
            int index = callback.getSlotIndex(pageIndex, i);
            // A slot index of -1 means the child has no slot, so it stays put.
            if (index == -1) {
                continue;
            }
            CalendarCardView item = (CalendarCardView) getChildAt(i);

            int offset = DensityUtil.dpToPx(3f);
            // The slot's x is index times card width, plus 3 dp, minus horizontal padding, taken
            // relative to the card's left edge. Slot 2 with 300 px cards, a 9 px offset, 12 px
            // padding and left 400 gives 600 + 9 - 12 - 400 = 197.
            x = index * ScreenUtil.getCardWidth() + offset - ScreenUtil.getHorizontalPadding() - item.getLeft();
            // Every slot uses the same y, availableHeight.
            y = availableHeight - item.getTop();

            animation = new TranslateAnimation(0, x, 0, y);
            animation.setDuration(animDuration);


            animation.setInterpolator(new DecelerateInterpolator());
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The two callbacks fire only on the end that brings the count to exactly 0.
                    // That takes as many slotted children as selected cards counted in
                    // playExitAnimation.
                    pendingCount--;
                    if (pendingCount == 0) {
                        callback.onSelectAnimationEnd();
                        callback.onExitAnimationEnd();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // The tag holds the card's list index, set in layoutCards for open cards.
            int position = (int) item.getTag();
            OptionCardBean cardBean = cards.get(position);
            if (cardBean.getCardType() != CardType.PEDOMETER_ADD) {
                // The selected look is cleared as the card moves; the pedometer-add card has none
                // to clear.
                item.setSelectState(false);
                item.setSelectedAnimated(false, animDuration);
            }
            item.startAnimation(animation);
        }
    }

    //列表点击事件
    @Override
    public void onClick(View v) {
        // A tap on the grid's own empty space ends selection with completeSelect(false).
        if (v instanceof DoneCardGridView) {//点击空白，完成选中
            callback.completeSelect(false);
        } else {
            int position = (int) v.getTag();


            // The callback decides whether the toggle is allowed. Only then do the card's view and
            // its bean's selected flag flip, except for the pedometer-add card, which is left as
            // it is here.
            boolean canSelect = callback.toggleSelection(pageIndex, position);
            if (canSelect) {
                OptionCardBean cardBean = cards.get(position);
                if (cardBean.getCardType() != CardType.PEDOMETER_ADD) {
                    ((CalendarCardView) v).setSelectState(!cardBean.isSelected());
                    cardBean.setSelected(!cardBean.isSelected());
                }
            }
        }

    }
}
