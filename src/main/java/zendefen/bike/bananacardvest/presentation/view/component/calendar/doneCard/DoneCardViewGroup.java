/*
 * Shows a full-screen layer where option cards for one day are picked and confirmed with a done
 * button. showDay stores the date and the number of free card slots, hands the current list to the
 * presenter and makes the layer visible. Once the size is known, onSizeChanged computes the grid
 * margins and asks the presenter to load cards. The IOptionCardView methods such as
 * setOptionCards, showCards and hideCards fill the pager, play the enter animations or start a
 * hide. A hide runs the pager's exit animation first and schedules the button and background fades
 * from the duration it returns.
 */
package zendefen.bike.bananacardvest.presentation.view.component.calendar.doneCard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.model.model.calendar.CalendarCardManager;
import zendefen.bike.bananacardvest.model.model.card.CardItem;
import zendefen.bike.bananacardvest.model.model.card.CardType;
import zendefen.bike.bananacardvest.model.model.database.core.PedometerCardEntity;
import zendefen.bike.bananacardvest.model.model.optionCard.OptionCardBean;
import zendefen.bike.bananacardvest.presentation.presenter.OptionCardPresenter;
import zendefen.bike.bananacardvest.presentation.common.DensityUtil;
import zendefen.bike.bananacardvest.presentation.common.ScreenUtil;
import zendefen.bike.bananacardvest.presentation.module.AppModule;
import zendefen.bike.bananacardvest.presentation.view.iview.IOptionCardView;
import zendefen.bike.bananacardvest.presentation.view.dialog.ChooseTargetDialog;
import zendefen.bike.bananacardvest.presentation.view.dialog.CommonDialog;
import zendefen.bike.bananacardvest.presentation.view.dialog.VersionUpgradeDialog;

public class DoneCardViewGroup extends LinearLayout implements IOptionCardView {

    @Bind(R.id.bg)
    View mBgView;
    @Bind(R.id.done_card_viewpager)
    DoneCardViewPager mViewPager;
    @Bind(R.id.done_btn)
    RelativeLayout mDoneBtn;
    @Bind(R.id.done_btn_layout)
    RelativeLayout mDoneBtnLayout;
    @Bind(R.id.title)
    TextView mTitleTv;

    /**
     * Day passed in by showDay; it goes to the pager with each data set and is the key used when a
     * step target is applied.
     */
    private String cardDate;
    /**
     * Free card slots for the day, MAX_CARDS minus the cards already on it; the value is negative
     * if the list is longer than MAX_CARDS.
     */
    private int emptySlots;

    private final int maxCards = CalendarCardManager.MAX_CARDS;
    private final int animDuration = 300;
    /**
     * Background alpha that the fade-in ends at and the fade-out starts from.
     */
    private final float bgAlpha = 0.95f;
    /**
     * Subtracted from the exit animation's length, so that a 300 ms fade starts this much earlier
     * and ends together with the exit animation.
     */
    private final int hideDuration = 300;

    private final float fullAlpha = 1.0f;
    private final float disabledAlpha = 0.4f;

    /**
     * Static, so every instance shares the values from the latest layoutCards run.
     */
    public static int topMargin; //DoneCardView的顶部间距
    public static int sideMargin; //DoneCardView的左右间距
    public static int cardSpacing; //DoneCardView行间距

    /**
     * isAnimating is set when a hide starts and cleared by hideView or when the done button
     * finishes fading in; while it is true, hideCards and dismissIfVisible start no new hide.
     */
    boolean isHidden;
    boolean isAnimating;

    private OptionCardPresenter presenter;

    /**
     * Created on the first showFullDialog call and reused after that.
     */
    private CommonDialog fullDialog;

    public DoneCardViewGroup(Context context) {
        super(context);
        initView(context);
    }

    public DoneCardViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DoneCardViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates into this view itself, so the layout's views become children of this
        // LinearLayout and can be bound at once.
        LayoutInflater.from(context).inflate(R.layout.donecard_viewgroup, this);
        ButterKnife.bind(this);

        // The pager builds its adapter here, so this call must come before any data reaches the
        // pager.
        mViewPager.setIOptionCardView(this);
        presenter = new OptionCardPresenter(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binds again what onDetachedFromWindow unbound, for a view that is attached once more.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        ButterKnife.unbind(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size can arrive before layout, and no grid can be computed from it; loading waits
        // until both sides are known.
        if (w > 0 && h > 0) {
            layoutCards(w, h);
            requestCards();
        }
    }

    /**
     * 调整Cards的位置
     *
     * @param parentWidth
     * @param parentHeight
     */
    private void layoutCards(int parentWidth, int parentHeight) {
        // The grid is three cells wide and three cells high; each cell is a card plus padding on
        // both sides, with 32 dp left and right of the grid.
        int gridWidth = DensityUtil.dpToPx(32);
        int cellWidth = ScreenUtil.getHorizontalPadding() * 2 + ScreenUtil.getCardWidth();
        int cellHeight = ScreenUtil.getVerticalPadding() * 2 + ScreenUtil.getCardHeight();
        int totalWidth = gridWidth * 2 + cellWidth * 3;

        // The width left after margins and cells is split into the two gaps between columns: a
        // 1080 px parent with 64 px margins and 300 px cells gives a totalWidth of 1028 and a
        // gapWidth of 26; a parent narrower than totalWidth gives a negative gap.
        int gapWidth = (parentWidth - totalWidth) / 2;
        // Rows use the same gap as columns, and three rows have two gaps between them.
        int gapHeight = gapWidth + gapWidth;
        int totalHeight = cellHeight * 3 + gapHeight;

        int topBarHeight = DensityUtil.dpToPx(72);
        int bottomBarHeight = DensityUtil.dpToPx(90);
        int minVerticalMargin = topBarHeight + bottomBarHeight;

        // The grid must fit between a 72 dp top bar and a 90 dp bottom bar. Continuing the example
        // with 400 px cells, a 1920 px parent and bars of 144 and 180 px, totalHeight 1252 is
        // below 1596, so the centered branch runs.
        if (totalHeight < parentHeight - minVerticalMargin) {
            // enough room: center the grid vertically and fit title and button into the free space
            int topSpace = (parentHeight - totalHeight) / 2;
            int doneBtnHeight = DensityUtil.dpToPx(50);
            // The button is centered in the space below the grid, and the title fills the space
            // above it: a topSpace of 334 and a 100 px button give a bottom margin of 117.
            int bottomSpace = (topSpace - doneBtnHeight) / 2;
            int titleHeight = topSpace;
            ((RelativeLayout.LayoutParams)mDoneBtnLayout.getLayoutParams()).bottomMargin = bottomSpace;
            ((RelativeLayout.LayoutParams)mTitleTv.getLayoutParams()).height = titleHeight;
            cardSpacing = gapWidth;
            sideMargin = gridWidth;
            topMargin = (parentHeight - totalHeight) / 2;

        } else {
            // The grid is too tall to center, so it is pinned below the top bar. The row gaps
            // shrink to share what the bars and cells leave, and the side margin centers the grid
            // using that same gap. The title and button keep their previous layout params.
            topMargin = topBarHeight;
            cardSpacing = (parentHeight - topBarHeight - bottomBarHeight - cellHeight * 3) / 2;
            sideMargin = (parentWidth - cellWidth * 3 - cardSpacing * 2) / 2;
        }
    }

    private void requestCards() {
        presenter.loadOptionCards();
    }

    @Override
    public void setOptionCards(List<OptionCardBean> optionCards) {
        // Kept so that showDay can pass the last list back to the presenter.
        this.optionCards = optionCards;
        mViewPager.setData(cardDate, optionCards, emptySlots);
    }

    @Override
    public void showCards(List<OptionCardBean> optionCards) {
        // Enter sequence: the cards on page 0 and the background start at once, and the button
        // follows 200 ms later.
        mViewPager.setData(cardDate, optionCards, emptySlots);
        mViewPager.playCardAnimation();
        animateBg(true, 0);
        animateDoneButton(true, 200);
    }

    @Override
    public void hideCards(boolean animate) {
        if (!isAnimating) {
            animateHide(animate);
        }
    }

    @Override
    public void showFullDialog() {
        if (fullDialog == null) {
            fullDialog = new CommonDialog(getContext());
            fullDialog.setContent(R.string.dialog_full_content_done);
            fullDialog.setPositiveButton(R.string.dialog_full_btn, null);
        }
        fullDialog.show();
    }

    @Override
    public void setDoneButtonEnabled(boolean enabled) {
        // Only the alpha changes; clicks still reach onDoneCardBtnClick.
        mDoneBtn.setAlpha( enabled ? fullAlpha : disabledAlpha );
    }

    @Override
    public void hideView() {
        // Ends a hide by clearing the guard so a later hide can start, and takes the layer out of
        // view while keeping its place in the layout.
        isAnimating = false;
        setVisibility(INVISIBLE);
    }


    @Override
    public void showTargetDialog() {
        List<String> targets = new ArrayList<String>();
        // Offers 26 step targets, from 5000 to 30000 in steps of 1000.
        for (int i = 5000; i <= 30000; i+=1000) {
            targets.add(String.valueOf(i));
        }
        ChooseTargetDialog chooseTargetDialog = new ChooseTargetDialog(getContext());
        chooseTargetDialog.setup(R.string.dialog_target_walk_title,
                R.string.dialog_target_walk_desc, R.string.dialog_target_walk_unit,
                targets, "10000", 2,
            new ChooseTargetDialog.OnTargetSelectedListener() {
                @Override
            public void onTargetSelected(String target) {
                // The chosen string comes from the list above, so Integer.valueOf parses it. The
                // target is set for the card type and on the day's pedometer entity if one exists,
                // and then that day's card and the refresh manager are refreshed.
                AppModule.getInstance().getCardManager().setTarget(CardType.PEDOMETER, Integer.valueOf(target));
                PedometerCardEntity card = AppModule.getInstance().getDataManager().getPedometerCardDao().getByDate(cardDate);
                if (card != null) {
                    card.setTargetStepCount(Integer.valueOf(target));
                }
                AppModule.getInstance().getCardManager().refreshCard(cardDate, CardType.PEDOMETER);
                AppModule.getInstance().getRefreshManager().refresh();
            }
        });
        chooseTargetDialog.show();
    }

    List<OptionCardBean> optionCards;


    public void showDay(String date, List<CardItem> cards){
        isHidden = false;
        cardDate = date;
        emptySlots = maxCards - cards.size();
        // Receives the list from the last setOptionCards call, or null before the first such call.
        presenter.prepareOptionCards(optionCards, cards);
        // The button starts dimmed for each new day until setDoneButtonEnabled raises it.
        mDoneBtn.setAlpha(disabledAlpha);
        setVisibility(VISIBLE);
    }

    public boolean dismissIfVisible(){
        // Returns true for any visible layer, also when a hide is already running and no new one
        // starts; this path always hides without card animation.
        if (getVisibility() == VISIBLE) {
            if (!isAnimating) {
                animateHide(false);
            }
            return true;
        }
        return false;
    }

    private void animateHide(boolean animate) {
        isHidden = true;
        isAnimating = true;
        // Timing example: if the exit animation takes 600 ms, the button fades from 300 ms. The
        // background also fades from 300 ms when animate is false, and from 500 ms when it is
        // true, ending 200 ms after the cards. A page with no view gives 0 and negative offsets.
        int duration = mViewPager.playExitAnimation(animate);
        animateDoneButton(false, duration - hideDuration);
        if (!animate) {
            duration -= hideDuration;
            animateBg(false, duration);
        } else {
            duration += 200;
            animateBg(false, duration - hideDuration);
        }
    }


    @OnClick(R.id.done_btn)
    void onDoneCardBtnClick() {
        // Hides only when at least one card is selected; the upgrade dialog opens on every click.
        if (mViewPager.getSelectedCard().size() > 0){
            animateHide(true);
        }
        VersionUpgradeDialog d = new VersionUpgradeDialog(getContext());
        d.show();
    }

    AlphaAnimation bgFadeIn, bgFadeOut;

    /**
     * Each fade is built once and reused, and only its start offset changes from call to call.
     */
    private void animateBg(boolean show, int delay) {
        if (show) {
            if (bgFadeIn == null) {
                bgFadeIn = new AlphaAnimation(0f, bgAlpha);
                bgFadeIn.setInterpolator(new DecelerateInterpolator());
                bgFadeIn.setDuration(animDuration);
            }
            bgFadeIn.setStartOffset(delay);
            // The fade-in has no fill-after, so once it ends the background shows the view's own
            // alpha again.
            mBgView.startAnimation(bgFadeIn);
        } else {
            if (bgFadeOut == null) {
                bgFadeOut = new AlphaAnimation(bgAlpha, 0f);
                bgFadeOut.setInterpolator(new AccelerateInterpolator());
                bgFadeOut.setDuration(animDuration);
                // Fill-after keeps the background transparent after the fade ends, until a fade-in
                // replaces the animation.
                bgFadeOut.setFillAfter(true);
            }
            bgFadeOut.setStartOffset(delay);
            mBgView.startAnimation(bgFadeOut);
        }

    }

    AlphaAnimation doneBtnFadeIn, doneBtnFadeOut;

    private void animateDoneButton(boolean show, int delay) {
        if (show) {
            if (doneBtnFadeIn == null) {
                doneBtnFadeIn = new AlphaAnimation(0f, 1f);
                doneBtnFadeIn.setInterpolator(new DecelerateInterpolator());
                doneBtnFadeIn.setDuration(animDuration);
                doneBtnFadeIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The layout is made visible when the fade-in starts, because the fade-out
                        // below leaves it INVISIBLE.
                        mDoneBtnLayout.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The enter sequence ends here, which also clears the hide guard.
                        isAnimating = false;
                    }
                });
            }
            doneBtnFadeIn.setStartOffset(delay);
            mDoneBtnLayout.startAnimation(doneBtnFadeIn);
        } else {
            if (doneBtnFadeOut == null) {
                doneBtnFadeOut = new AlphaAnimation(1f, 0f);
                doneBtnFadeOut.setInterpolator(new AccelerateInterpolator());
                doneBtnFadeOut.setDuration(animDuration);
                doneBtnFadeOut.setFillAfter(true);
                doneBtnFadeOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Fill-after and INVISIBLE both keep the button hidden until the next
                        // fade-in reverses them.
                        mDoneBtnLayout.setVisibility(INVISIBLE);
                    }
                });
            }
            doneBtnFadeOut.setStartOffset(delay);
            mDoneBtnLayout.startAnimation(doneBtnFadeOut);
        }

    }
}
