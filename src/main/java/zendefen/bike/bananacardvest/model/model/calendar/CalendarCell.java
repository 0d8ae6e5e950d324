package zendefen.bike.bananacardvest.model.model.calendar;

/**
 * One slot of the month grid: its day, and whether the day has cards.
 */
public class CalendarCell {

    private final CalendarDay date;
    private final boolean cardData;

    public CalendarCell(CalendarDay date, boolean cardData) {
        this.date = date;
        this.cardData = cardData;
    }

    public CalendarDay getDate() {
        return date;
    }

    public boolean hasCardData() {
        return cardData;
    }
}
