/*
 * Drives the calendar view through CalendarCallback, reading cards, runs, city and theme from
 * AppModule's managers. While resumed it is registered on the EventBus, and each CardChangeEvent
 * reloads the calendar, run distance and city, and collects energy for today or an unknown date.
 * Energy is a queue: collectEnergy adds to the stored total and appends an EnergyResult, and
 * checkPendingDialogs shows them one at a time. The constructor marks today's existing cards as
 * counted, so only cards added later earn energy.
 */
package zendefen.bike.bananacardvest.presentation.presenter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.model.model.calendar.CalendarCardManager;
import zendefen.bike.bananacardvest.model.model.calendar.CalendarDay;
import zendefen.bike.bananacardvest.model.model.calendar.DayInfoProvider;
import zendefen.bike.bananacardvest.model.model.card.CardItem;
import zendefen.bike.bananacardvest.model.model.card.event.CardChangeEvent;
import zendefen.bike.bananacardvest.model.model.cardnetwork.jsonbean.EnergyBean;
import zendefen.bike.bananacardvest.model.model.city.CityBean;
import zendefen.bike.bananacardvest.model.preference.AppPreferences;
import zendefen.bike.bananacardvest.presentation.common.BaseApplication;
import zendefen.bike.bananacardvest.presentation.common.DateHelper;
import zendefen.bike.bananacardvest.presentation.common.DensityUtil;
import zendefen.bike.bananacardvest.presentation.common.format.RunningFormatter;
import zendefen.bike.bananacardvest.presentation.module.AppModule;
import zendefen.bike.bananacardvest.presentation.view.callback.CalendarCallback;
import zendefen.bike.bananacardvest.presentation.view.component.runningResult.EnergyResult;

/**
 * Feeds the calendar screen: months, the cards of a day, run distance, city and theme, and the
 * energy gained by each new card of today.
 */
public class CalendarPresenter {

    /**
     * Each new card adds 10 to the stored total, and the dialog shows progress toward 100.
     */
    public static final int ENERGY_PER_CARD = 10;
    public static final int ENERGY_TARGET = 100;
    public static final String KEY_ENERGY_TOTAL = "energy_total";

    private CalendarCallback view;
    private Activity activity;

    private int currentMonthIndex;
    private boolean resumedOnce;
    /**
     * Stays null until loadCityInfo runs; onResume changes the theme only after it is set.
     */
    private String shownThemeId;
    /**
     * City id last given to the view; reload calls loadCityInfo only when the current city
     * differs.
     */
    private String shownCityId;

    /** Ids of today's cards already counted for energy. */
    private Set<Long> countedCardIds = new HashSet<Long>();
    private List<EnergyResult> pendingEnergy = new ArrayList<EnergyResult>();
    private boolean energyShowing;

    public CalendarPresenter(CalendarCallback view, Activity activity) {
        this.view = view;
        this.activity = activity;
        currentMonthIndex = DayInfoProvider.getMonthIndex(DayInfoProvider.getToday());
        // Cards that already exist when the presenter is built are never counted for energy.
        for (CardItem card : todayCards()) {
            countedCardIds.add(card.getId());
        }
    }

    private List<CardItem> todayCards() {
        return AppModule.getInstance().getCardManager().getCardsOfDay(DateHelper.getToday().getDateString());
    }

    public void loadCityInfo() {
        CityBean city = AppModule.getInstance().getLocationService().getCurrentCityInfo();
        shownCityId = city.cityId;
        view.setCityInfo(city);
        shownThemeId = AppModule.getInstance().getThemeManager().getCurrentTheme().cityId;
    }

    public void loadRunDistance() {
        double km = AppModule.getInstance().getDataManager().getRunningResultDao().getTotalDistance();
        view.setRunDistance(RunningFormatter.formatDistance(km));
    }

    public void loadDoneCards() {
        // The add button hides once today holds MAX_CARDS cards.
        view.setAddCardVisible(todayCards().size() < CalendarCardManager.MAX_CARDS);
    }

    public void loadMapButtonMargin() {
        view.setMapButtonTopMargin(DensityUtil.dpToPx(4));
    }

    public void loadCards(String date) {
        int index = DayInfoProvider.getMonthIndex(CalendarDay.parse(date));
        // A negative index is ignored, so the current month stays as it was.
        if (index >= 0) {
            currentMonthIndex = index;
        }
        view.showCardsForDate(date, AppModule.getInstance().getCardManager().getCardsOfDay(date));
    }

    public int getCurrentMonthIndex() {
        return currentMonthIndex;
    }

    public String getMonthTitle(int monthIndex) {
        CalendarDay month = DayInfoProvider.getMonth(monthIndex);
        return activity.getString(R.string.calendar_month_title, month.getYear(), month.getMonth());
    }

    public void onMonthSelected(int monthIndex) {
        view.setMonthTitle(getMonthTitle(monthIndex));
    }

    public void onMapOpened() {
        AppModule.getInstance().getFirstRunModule().onMapOpened();
    }

    public void onResume() {
        BaseApplication.registerEventBus(this);
        // The first resume does not reload; later ones reload with a null date, as if any day had
        // changed.
        if (resumedOnce) {
            // Cards, runs and the theme may have changed while another screen was open.
            reload(null);
        }
        resumedOnce = true;

        CityBean theme = AppModule.getInstance().getThemeManager().getCurrentTheme();
        // Only a change away from a theme already shown triggers changeTheme; before loadCityInfo,
        // shownThemeId is null and nothing is done.
        if (shownThemeId != null && !shownThemeId.equals(theme.cityId)) {
            shownThemeId = theme.cityId;
            view.changeTheme(theme, true);
        }
        if (AppModule.getInstance().getFirstRunModule().isMapTipPending()) {
            view.showMapTip();
        }
        // Shows any energy queued by the reload above or by events handled earlier.
        checkPendingDialogs();
    }

    public void onPause() {
        // Events posted while paused are not received; the reload on the next resume covers them.
        BaseApplication.unregisterEventBus(this);
    }

    public void onDestroy() {
        BaseApplication.unregisterEventBus(this);
        // Results still queued are dropped with the screen.
        pendingEnergy.clear();
    }

    /**
     * EventBus delivers methods named onEventMainThread on the main thread, so the view calls here
     * run on the UI thread.
     */
    public void onEventMainThread(CardChangeEvent event) {
        reload(event.date);
        checkPendingDialogs();
    }

    /**
     * date null means any day may have changed.
     */
    private void reload(String date) {
        view.refreshCalendar(true);
        String today = DateHelper.getToday().getDateString();
        // Only today, or a null date, can earn energy; for other days only the calendar, distance
        // and city are refreshed.
        if (date == null || date.equals(today)) {
            view.refreshSelectedDate();
            collectEnergy();
        }
        loadRunDistance();
        // The city is recomputed from the run total on each reload, e.g. it changes after a run
        // crosses a city's distance.
        if (!AppModule.getInstance().getLocationService().getCurrentCityInfo().cityId.equals(shownCityId)) {
            loadCityInfo();
        }
    }

    /**
     * Each card of today not counted yet gains ENERGY_PER_CARD, shown with one row per new card
     * and one per slot still free.
     */
    void collectEnergy() {
        List<CardItem> cards = todayCards();
        List<EnergyBean.MessageBean> messages = new ArrayList<EnergyBean.MessageBean>();
        Set<Long> ids = new HashSet<Long>();
        for (CardItem card : cards) {
            ids.add(card.getId());
            if (!countedCardIds.contains(card.getId())) {
                messages.add(new EnergyBean.MessageBean(1,
                        activity.getString(R.string.calendar_energy_task_done, card.getTitle())));
            }
        }
        // Deleted cards leave the set, so a reused id counts again.
        countedCardIds = ids;
        // Without new cards nothing is stored and no dialog is queued, although countedCardIds has
        // still been replaced.
        if (messages.isEmpty()) {
            return;
        }
        // E.g. two new cards gain 20.
        int gained = messages.size() * ENERGY_PER_CARD;
        // One undone row per free slot, e.g. three cards of a five-card maximum add two rows.
        for (int i = cards.size(); i < CalendarCardManager.MAX_CARDS; i++) {
            messages.add(new EnergyBean.MessageBean(0, activity.getString(R.string.calendar_energy_task_undo)));
        }

        AppPreferences preferences = AppPreferences.getInstance(activity);
        int total = preferences.getInt(KEY_ENERGY_TOTAL, 0);
        preferences.putInt(KEY_ENERGY_TOTAL, total + gained);
        preferences.commit();
        // The dialog starts from the total before the gain modulo 100, e.g. a stored 95 plus a
        // gain of 20 starts the bar at 95 and stores 115.
        pendingEnergy.add(new EnergyResult(total % ENERGY_TARGET, new EnergyBean(gained, messages), ENERGY_TARGET));
    }

    public void onEnergyDialogFinished() {
        energyShowing = false;
    }

    public void checkPendingDialogs() {
        // At most one dialog shows at a time; the next result waits until onEnergyDialogFinished
        // is called and this runs again, and results leave in the order they were collected.
        if (!energyShowing && !pendingEnergy.isEmpty()) {
            energyShowing = true;
            view.showEnergyDialog(pendingEnergy.remove(0));
        }
    }
}
