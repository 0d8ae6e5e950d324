/*
 * Drives the calendar screen. It shows the cards for a selected day, a three-page month pager, run
 * distance, city info, themes and several overlays, and it forwards user actions to a
 * CalendarPresenter. The presenter calls back through CalendarCallback to push data into the bound
 * views. The fragment reads some state itself from AppModule's card and theme managers. The static
 * selectedDate holds the day whose cards are shown. Cell clicks, selectDate and refreshCalendar
 * update or reuse it before asking the presenter to load cards. Views exist only between
 * ButterKnife.bind in onCreateView and unbind in onDestroyView, so callbacks outside that window
 * find null fields.
 */
package zendefen.bike.bananacardvest.presentation.view.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.model.model.calendar.DayInfoProvider;
import zendefen.bike.bananacardvest.model.model.calendar.CalendarCardManager;
import zendefen.bike.bananacardvest.model.model.calendar.CalendarDay;
import zendefen.bike.bananacardvest.model.model.card.CardItem;
import zendefen.bike.bananacardvest.model.model.city.CityBean;
import zendefen.bike.bananacardvest.presentation.common.DateHelper;
import zendefen.bike.bananacardvest.presentation.common.BitmapUtil;
import zendefen.bike.bananacardvest.presentation.common.ScreenUtil;
import zendefen.bike.bananacardvest.presentation.presenter.CalendarPresenter;
import zendefen.bike.bananacardvest.presentation.view.callback.CalendarCallback;
import zendefen.bike.bananacardvest.presentation.view.activity.CityListActivity;
import zendefen.bike.bananacardvest.presentation.view.activity.GameMapActivity;
import zendefen.bike.bananacardvest.presentation.view.activity.MapMainActivity;
import zendefen.bike.bananacardvest.presentation.view.activity.NewMineActivity;
import zendefen.bike.bananacardvest.presentation.view.activity.UpgradeActivity;
import zendefen.bike.bananacardvest.presentation.view.adapter.CalendarMonthAdapter;
import zendefen.bike.bananacardvest.presentation.view.component.calendar.CalendarAnimView;
import zendefen.bike.bananacardvest.presentation.view.component.calendar.CalendarCardViewGroup;
import zendefen.bike.bananacardvest.presentation.view.component.calendar.CalendarLayer;
import zendefen.bike.bananacardvest.presentation.view.component.calendar.CalendarRunRtn;
import zendefen.bike.bananacardvest.presentation.view.component.calendar.CalendarView;
import zendefen.bike.bananacardvest.presentation.view.component.calendar.CalendarViewGroup;
import zendefen.bike.bananacardvest.presentation.view.component.calendar.MonthTItleView;
import zendefen.bike.bananacardvest.presentation.view.component.calendar.UploadResultTipView;
import zendefen.bike.bananacardvest.presentation.view.component.calendar.WeekTitleView;
import zendefen.bike.bananacardvest.presentation.view.component.calendar.deleteCard.CoverLayer;
import zendefen.bike.bananacardvest.presentation.view.component.calendar.doneCard.DoneCardDrawerView;
import zendefen.bike.bananacardvest.presentation.view.component.calendar.doneCard.DoneCardViewGroup;
import zendefen.bike.bananacardvest.presentation.view.component.loading.BananaLoadingLayer;
import zendefen.bike.bananacardvest.presentation.view.component.runningResult.EnergyResult;
import zendefen.bike.bananacardvest.presentation.view.component.runningResult.RunningResultEnergyDialog;
import zendefen.bike.bananacardvest.presentation.view.component.viewPagerAnimation.ZoomOutPageTransformer;
import zendefen.bike.bananacardvest.presentation.view.dialog.CommonDialog;
import zendefen.bike.bananacardvest.presentation.view.fragment.statistics.StaticsMainActivity;
import zendefen.bike.bananacardvest.presentation.module.AppModule;

/**
 * Acts as the CalendarCallback target for the presenter, the card view group and the drawer view,
 * all registered in onCreateView and initViews.
 */
public class CalendarFragment extends BaseFragment implements CalendarCallback {

    @Bind(R.id.total_run_distance)
    TextView mRunDistanceView;
    @Bind(R.id.total_run_unit)
    TextView mRunDistanceUnitView;
    @Bind(R.id.run_map_city)
    TextView mMapCityView;
    @Bind(R.id.run_map_city_desc)
    TextView mMapCityDescView;
    @Bind(R.id.month_viewpager)
    ViewPager mMonthViewPager;
    @Bind(R.id.rl_loading_layout)
    RelativeLayout mLoadingView;
    @Bind(R.id.card_viewgroup)
    CalendarCardViewGroup mCardViewGroup;
    @Bind(R.id.calendar_animview)
    CalendarAnimView mCalendarAnimView;
    @Bind(R.id.cover_layer)
    CoverLayer mCoverLayer;
    @Bind(R.id.upload_result_tip)
    UploadResultTipView mUploadResultTipView;
    @Bind(R.id.card_drawerview)
    DoneCardDrawerView mDrawerView;
    @Bind(R.id.done_card_viewgroup)
    DoneCardViewGroup mDoneCardViewGroup;
    @Bind(R.id.month_title_view)
    MonthTItleView mMonthTitleView;
    @Bind(R.id.week_title_view)
    WeekTitleView mWeekTitleView;
    @Bind(R.id.calendar_layer)
    CalendarLayer mCalendarLayer;
    @Bind(R.id.city_img)
    ImageView mCityImg;
    @Bind(R.id.run_button)
    CalendarRunRtn mRunButton;
    @Bind(R.id.energy_dialog)
    RunningResultEnergyDialog mEnergyDialog;
    @Bind(R.id.enter_map_tip_layout)
    RelativeLayout mEnterMapTipLayout;
    @Bind(R.id.calendar_viewgroup)
    CalendarViewGroup mCalendarViewGroup;
    @Bind(R.id.map_button)
    ImageView mMapButton;

    /**
     * Static, so the selected day is shared by every instance and survives this fragment being
     * recreated. onCreate resets it each time.
     */
    public static CalendarDay selectedDate;

    private CalendarMonthAdapter monthAdapter;
    private CommonDialog fullDialog;
    private CalendarPresenter presenter;
    @Bind(R.id.city_theme_loading)
    BananaLoadingLayer mBananaLoadingLayer;
    /**
     * A constant variable, which is why it can serve as a switch case label in the handler below.
     */
    private final int loadThemeWhat = 1;
    /**
     * Created with no Looper argument, so it runs on the thread that builds the fragment. That
     * lets handleMessage touch views directly. It carries the delayed theme change posted by
     * changeTheme.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case loadThemeWhat:
                    mBananaLoadingLayer.hide();
                    // Re-reads the current theme from the theme manager rather than keeping the
                    // theme passed to changeTheme, then applies it with the fade-and-animate path.
                    applyCityTheme(AppModule.getInstance().getThemeManager().getCurrentTheme(), true);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts from DateHelper's today, then falls back to DayInfoProvider's today when that
        // date compares earlier. The selected day therefore never runs past the latest day the
        // provider knows.
        selectedDate = DateHelper.getToday();

        CalendarDay todayInfo = DayInfoProvider.getToday();
        if (DateHelper.compareDate(todayInfo.getDateString(), selectedDate.getDateString()) < 0) {
            selectedDate = todayInfo;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        // Must run before anything below: the presenter callbacks and initViews write straight to
        // the bound fields.
        ButterKnife.bind(this, view);

        // Created before initViews because initMonthPager asks the presenter for the current month
        // index and title.
        presenter = new CalendarPresenter(this, activity);

        initViews();

        // Each load reports back asynchronously or synchronously through the CalendarCallback
        // methods further down. The last load uses selectedDate as set in onCreate or by earlier
        // selections.
        presenter.loadCityInfo();
        presenter.loadRunDistance();
        presenter.loadDoneCards();
        presenter.loadMapButtonMargin();
        presenter.loadCards(selectedDate.getDateString());

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind every view field is null. Clearing the pending theme message stops
        // handleMessage from calling hide() on a null mBananaLoadingLayer two seconds later.
        ButterKnife.unbind(this);
        presenter.onDestroy();
        handler.removeMessages(loadThemeWhat);
    }

    private void initViews() {
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/DINCondensedC.ttf");
        mRunDistanceView.setTypeface(typeface);

        // Three CalendarView pages matches setOffscreenPageLimit(1) in initMonthPager, which keeps
        // the current page plus one neighbour on each side. Every page gets the same cell click
        // handler.
        CalendarView[] monthViews = new CalendarView[3];
        for (int i = 0; i < 3; i++) {
            CalendarView calendarView = new CalendarView(activity);

            bindCellClickListener(calendarView);

            monthViews[i] = calendarView;
        }
        monthAdapter = new CalendarMonthAdapter(monthViews);

        initMonthPager();

        mCardViewGroup.setCoverLayer(mCoverLayer);
        mCardViewGroup.setUploadTipView(mUploadResultTipView);
        mCardViewGroup.setCallback(this);

        mDrawerView.setCallback(this);

        mEnergyDialog.setFinishCallback(new RunningResultEnergyDialog.FinishCallback() {

            @Override
            public void onFinished() {
                // The dialog can finish after the presenter is gone, hence the null check. The
                // finish is reported first, then any queued dialogs are checked.
                if (presenter != null) {
                    presenter.onEnergyDialogFinished();
                    presenter.checkPendingDialogs();
                }
            }
        });
        mBananaLoadingLayer.setText(R.string.theme_changing);
    }

    private void initMonthPager() {
        mMonthViewPager.setOffscreenPageLimit(1);
        mMonthViewPager.setAdapter(monthAdapter);

        // The pager is positioned and titled from the presenter before the page-change listener is
        // set, so this first setCurrentItem does not reach onMonthSelected.
        int currentMonthViewIndex = presenter.getCurrentMonthIndex();
        mMonthViewPager.setCurrentItem(currentMonthViewIndex);
        setMonthTitle(presenter.getMonthTitle(currentMonthViewIndex));

        mMonthViewPager.setPageTransformer(true, new ZoomOutPageTransformer());

        mMonthViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only page selection is reported. Scroll progress and scroll state are ignored.
                presenter.onMonthSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick(R.id.share_button)
    void OnShareBtnCLick() {
        // The fixed toast text is shown without opening any sharing flow; the event is then logged
        // through MobclickAgent.
        ScreenUtil.showToast(activity, "分享开发中");

        MobclickAgent.onEvent(activity, "Calendar_share_click");
    }

    @OnClick(R.id.mine_button)
    void OnMineBtnCLick() {
        NewMineActivity.start(activity);
    }

    @OnClick(R.id.map_button)
    void onMapBtnClick() {
        MobclickAgent.onEvent(activity, "Calendar_GameMap_click");

        Intent intent = new Intent(getContext(), GameMapActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is set even though the call comes from a fragment in a running
        // activity; the same flag is used for the statistics screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        presenter.onMapOpened();

        // UpgradeActivity is started right after the target screen. The theme and statistics
        // buttons do the same.
        UpgradeActivity.start(activity);
    }

    @OnClick(R.id.map_button_2)
    void onMapBtn2Click() {
        // Hides the map tip first, then runs the same path as the main map button, including its
        // analytics event and UpgradeActivity.
        onMapTipClick();
        onMapBtnClick();
    }

    @OnClick(R.id.theme_button)
    void onThemeBtnClick() {
        MobclickAgent.onEvent(activity, "Calendar_change_skin_click");

        CityListActivity.start(activity);

        UpgradeActivity.start(activity);
    }

    @OnClick(R.id.statistics_button)
    void onStatisticsBtnClick() {
        MobclickAgent.onEvent(activity, "Calendar_static_click");

        Intent intent = new Intent(activity, StaticsMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        UpgradeActivity.start(activity);
    }

    @OnClick(R.id.enter_map_tip_layout)
    void onMapTipClick() {
        mEnterMapTipLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.run_button)
    void onRunBtnClick() {
        MobclickAgent.onEvent(activity, "Calendar_run_button_click");

        // The button is marked invalid by updateRunButton once today's card count reaches
        // CalendarCardManager.MAX_CARDS. In that case a notice dialog is shown instead of starting
        // a run.
        if (!mRunButton.getValid()) {
            // The dialog is built once and reused on later taps; the positive button has no
            // listener.
            if (fullDialog == null) {
                fullDialog = new CommonDialog(activity);
                fullDialog.setContent(R.string.dialog_full_content2);
                fullDialog.setPositiveButton(R.string.dialog_full_btn, null);
            }
            fullDialog.show();
        } else {
            // Nothing happens when location is not ready; ScreenUtil.isLocationReady decides and
            // may itself prompt the user.
            if (ScreenUtil.isLocationReady(activity)) {
                // Integer.valueOf throws NumberFormatException if the theme's cityId is not
                // numeric text.
                int cityId = Integer.valueOf(AppModule.getInstance().getThemeManager().getCurrentTheme().cityId);
                MapMainActivity.start(activity, 100, cityId);
                // Moves the calendar back to today so the run's new card lands on the visible day.
                selectDate(DateHelper.getToday());
            }
        }
    }

    private void updateRunButton(List<CardItem> cards) {
        // Valid only while fewer than MAX_CARDS cards exist. For example, with MAX_CARDS cards
        // already present, size() < MAX_CARDS is false and the button turns invalid.
        boolean valid = cards.size() < CalendarCardManager.MAX_CARDS;
        mRunButton.setValid(valid);
    }

    private void selectDate(CalendarDay selectedDay) {
        // Cards are reloaded only when the day actually changes. The pager is still snapped back
        // to the presenter's current month without animation and retitled.
        if (!selectedDate.isSameDate(selectedDay)) {
            selectedDate = selectedDay;
            presenter.loadCards(selectedDate.getDateString());
        }
        int position = presenter.getCurrentMonthIndex();
        mMonthViewPager.setCurrentItem(position, false);
        setMonthTitle(presenter.getMonthTitle(position));
    }

    private void bindCellClickListener(CalendarView calendarView) {
        calendarView.setCellClickListener(new CalendarView.OnCellClickListener() {

            @Override
            public void onCellClick(CalendarDay dayInfo) {
                // Unlike selectDate, this reloads cards even when the tapped cell is already the
                // selected day.
                selectedDate = dayInfo;
                presenter.loadCards(selectedDate.getDateString());
            }
        });
    }


    @Override
    public void refreshCalendar(boolean success) {
        // The month pages always refresh. Cards for the selected day reload only when the refresh
        // succeeded.
        monthAdapter.refresh();

        if (success) {
            presenter.loadCards(selectedDate.getDateString());
        }
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        if (mLoadingView != null) {
            // INVISIBLE keeps the loading view's space in the layout. The null check covers calls
            // after unbind.
            mLoadingView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void setRunDistance(String distance) {
        mRunDistanceView.setText(distance);
    }

    @Override
    public void showCardsForDate(String day, List<CardItem> cards) {
        mCardViewGroup.setData(day, cards);
        // String equality against today's date string decides both branches below, so the date
        // formats must match exactly.
        boolean isToday = DateHelper.getToday().getDateString().equals(day);
        // While the card group is in delete mode the drawer's visibility is left as it is.
        // Otherwise it shows only for today and only while below the card limit.
        if (!mCardViewGroup.isInDeleteMode()) {
            mDrawerView.setVisible(isToday && cards.size() < CalendarCardManager.MAX_CARDS);
        }

        // The run button reflects only today's cards. Loading another day's cards leaves it
        // unchanged.
        if (isToday) {
            updateRunButton(cards);
        }
    }

    @Override
    public void refreshDoneCards() {
        String today = DateHelper.getToday().getDateString();
        // Always shows today's cards from the card manager, regardless of selectedDate.
        mDoneCardViewGroup.showDay(today, AppModule.getInstance().getCardManager().getCardsOfDay(today));
    }

    @Override
    public void setMonthTitle(String month) {
        mMonthTitleView.setMonth(month);
    }

    @Override
    public void setCityInfo(CityBean city) {
        // A cityId of "0" shows the next city's name with a fixed description. Any other id shows
        // the current city's name and a description formatted with cityNo.
        if (city.cityId.equals("0")) {
            mMapCityDescView.setText(R.string.main_titlebar_city_next);
            mMapCityView.setText(city.nextCityName);
        } else {
            mMapCityDescView.setText(String.format(activity.getResources().getString(R.string.main_titlebar_city_now), city.cityNo));
            mMapCityView.setText(city.cityName);
        }

        //update theme
        CityBean theme = AppModule.getInstance().getThemeManager().saveDefaultTheme(Integer.valueOf(city.cityId));
        // saveDefaultTheme takes the id parsed as an int and may return null, in which case the
        // current look is left unchanged. A returned theme is applied without animation.
        if (theme != null) {
            applyCityTheme(theme, false);
        }
    }

    @Override
    public void changeTheme(CityBean theme, boolean auto) {
        if (auto) {
            mBananaLoadingLayer.show();
            // With auto set, the passed theme is not used here. After the 2000 ms delay,
            // handleMessage applies whatever the theme manager then holds as current.
            Message message = handler.obtainMessage(loadThemeWhat);
            handler.sendMessageDelayed(message, 2000);
        } else {
            applyCityTheme(theme, auto);
        }
    }

    private void applyCityTheme(CityBean theme, boolean auto) {
        if (auto) {
            // The calendar layer is captured before any background changes, so the animation view
            // fades out the old look over the new one.
            mCalendarAnimView.showBitmapAndFade(mCalendarLayer.captureBitmap());
        }

        // The city image changes only for a local calendarImg. Otherwise the previous image stays.
        if (theme.isCalendarImgLocal()) {
            mCityImg.setImageResource(ScreenUtil.getResourceId(activity, theme.calendarImg, "drawable"));
        }
        mCalendarViewGroup.setBackgroundResource(ScreenUtil.getResourceId(activity, theme.calendarBg, "drawable"));
        mCalendarLayer.setBackgroundDrawable(BitmapUtil.createGradient(
                theme.calendarBgColorStart, theme.calendarBgColorEnd,
                GradientDrawable.Orientation.TOP_BOTTOM));
        mWeekTitleView.setTitleColor(theme.calendarTitleColor);
        mMonthTitleView.setColor(theme.calendarMonthColor);

        // The theme animation runs after the new backgrounds and colours are in place.
        if (auto) {
            mCalendarLayer.playThemeAnimation();
        }
    }

    @Override
    public void refreshSelectedDate() {
        // Counts today's cards, not the selected day's, because the run button always refers to
        // today.
        List<CardItem> cards = AppModule.getInstance().getCardManager().getCardsOfDay(DateHelper.getToday().getDateString());
        updateRunButton(cards);
    }

    @Override
    public void setAddCardVisible(boolean visible) {
        mDrawerView.setVisible(visible);
    }

    @Override
    public void showEnergyDialog(EnergyResult dialogInfo) {
        mEnergyDialog.showEnergy(dialogInfo.addedValue, dialogInfo.targetValue, dialogInfo.startValue);
    }

    @Override
    public void showMapTip() {
        mEnterMapTipLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setMapButtonTopMargin(int margin) {
        // Both checks cover calls after unbind or before layout parameters exist. The cast assumes
        // the map button sits inside a RelativeLayout.
        if (mMapButton != null && mMapButton.getLayoutParams() != null) {
            ((RelativeLayout.LayoutParams) mMapButton.getLayoutParams()).topMargin = margin;
            // Needed because changing topMargin on the existing params does not trigger a new
            // layout by itself.
            mMapButton.requestLayout();
        }
    }

    @Override
    public boolean isOverlayShowing() {
        // The || chain stops at the first overlay that handles the back press. At most one of the
        // card group, done-card group or energy dialog reacts per call, checked in that order.
        return mCardViewGroup.handleBackPress()
                || mDoneCardViewGroup.dismissIfVisible()
                || mEnergyDialog.dismissIfVisible();
    }
}
