package zendefen.bike.bananacardvest.presentation.common;

import java.util.Calendar;

import zendefen.bike.bananacardvest.model.model.calendar.CalendarDay;

/**
 * The clock date and comparisons of "yyyy.MM.dd" date strings.
 */
public class DateHelper {

    public static CalendarDay getToday() {
        return new CalendarDay(Calendar.getInstance());
    }

    /**
     * Like compareTo: negative when a is before b, 0 on the same day, positive after.
     */
    public static int compareDate(String a, String b) {
        return Long.signum(CalendarDay.parse(a).toEpochDay() - CalendarDay.parse(b).toEpochDay());
    }

    /**
     * to - from in days: positive when from is before to.
     */
    public static int daysBetween(String from, String to) {
        return (int) (CalendarDay.parse(to).toEpochDay() - CalendarDay.parse(from).toEpochDay());
    }
}
