package zendefen.bike.bananacardvest.presentation.view.component.statistics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import zendefen.bike.bananacardvest.model.model.calendar.CalendarDay;

/**
 * Week dates of the statistics chart pages.
 */
public final class StatisticsDateUtil {

    private StatisticsDateUtil() {
    }

    /**
     * The seven days, Monday to Sunday, of the week that lies index weeks before the anchor week
     * of RecordQuery (index 0 is the current week).
     */
    public static List<CalendarDay> getWeekDays(int index) {
        Calendar day = RecordQuery.getAnchor();
        int sinceMonday = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        day.add(Calendar.DAY_OF_MONTH, -sinceMonday - 7 * index);
        List<CalendarDay> days = new ArrayList<CalendarDay>();
        for (int i = 0; i < 7; i++) {
            days.add(new CalendarDay(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }
}
