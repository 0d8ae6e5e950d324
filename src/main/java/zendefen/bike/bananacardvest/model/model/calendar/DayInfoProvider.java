package zendefen.bike.bananacardvest.model.model.calendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import zendefen.bike.bananacardvest.presentation.common.DateHelper;
import zendefen.bike.bananacardvest.presentation.module.AppModule;

/**
 * The month list of the calendar: MONTH_COUNT months ending with the current one, index 0 the
 * oldest. Grid rows are weeks starting on Sunday.
 */
public class DayInfoProvider {

    public static final int MONTH_COUNT = 12;

    public static CalendarDay getToday() {
        return DateHelper.getToday();
    }

    public static int getMonthCount() {
        return MONTH_COUNT;
    }

    /**
     * The first day of month index.
     */
    public static CalendarDay getMonth(int index) {
        CalendarDay today = getToday();
        int months = today.getYear() * 12 + today.getMonth() - 1 - (MONTH_COUNT - 1 - index);
        return new CalendarDay(months / 12, months % 12 + 1, 1);
    }

    /**
     * The month index of a day, or -1 when it is outside the list.
     */
    public static int getMonthIndex(CalendarDay day) {
        CalendarDay first = getMonth(0);
        int index = (day.getYear() - first.getYear()) * 12 + day.getMonth() - first.getMonth();
        return index >= 0 && index < MONTH_COUNT ? index : -1;
    }

    /**
     * The grid of month index: whole weeks from the Sunday on or before the 1st to the Saturday
     * on or after the last day, so the size is a multiple of 7.
     */
    public static List<CalendarCell> getCellsOfMonth(int index) {
        CalendarDay first = getMonth(index);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(first.getYear(), first.getMonth() - 1, 1);
        int lead = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int length = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int count = (lead + length + 6) / 7 * 7;

        CalendarDay start = first.addDays(-lead);
        Set<String> cardDates = AppModule.getInstance().getCardManager()
                .getCardDates(start.getDateString(), start.addDays(count - 1).getDateString());
        List<CalendarCell> cells = new ArrayList<CalendarCell>(count);
        for (int i = 0; i < count; i++) {
            CalendarDay day = start.addDays(i);
            cells.add(new CalendarCell(day, cardDates.contains(day.getDateString())));
        }
        return cells;
    }
}
