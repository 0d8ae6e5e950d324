package zendefen.bike.bananacardvest.presentation.view.callback;

import java.util.List;

import zendefen.bike.bananacardvest.model.model.card.CardItem;
import zendefen.bike.bananacardvest.model.model.city.CityBean;
import zendefen.bike.bananacardvest.presentation.view.component.runningResult.EnergyResult;

/**
 * What the calendar presenter and the calendar views ask of the calendar screen.
 */
public interface CalendarCallback {

    void refreshCalendar(boolean success);

    void setLoadingVisible(boolean visible);

    void setRunDistance(String distance);

    void showCardsForDate(String date, List<CardItem> cards);

    /**
     * Opens today's add-card panel.
     */
    void refreshDoneCards();

    void setMonthTitle(String month);

    void setCityInfo(CityBean city);

    void changeTheme(CityBean theme, boolean auto);

    void refreshSelectedDate();

    void setAddCardVisible(boolean visible);

    void showEnergyDialog(EnergyResult result);

    void showMapTip();

    void setMapButtonTopMargin(int margin);

    /**
     * True when an overlay took the back press.
     */
    boolean isOverlayShowing();
}
