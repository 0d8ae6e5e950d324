/*
 * Holds an immutable date with month 1..12 and converts it to and from a count of days since the
 * epoch, the route that addDays and getDateState take for all day arithmetic. The zero-padded
 * string from getDateString is what parse reads back and what card queries key on.
 */
package zendefen.bike.bananacardvest.model.model.calendar;

import java.util.Calendar;
import java.util.Locale;

import zendefen.bike.bananacardvest.presentation.common.Constant;
import zendefen.bike.bananacardvest.presentation.common.DateHelper;

/**
 * One day of the calendar. Its date string "yyyy.MM.dd" is the key of the day's cards; month is
 * 1..12.
 */
public class CalendarDay {

    private final int year;
    private final int month;
    private final int day;

    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Calendar months are 0-based, hence the +1.
     */
    public CalendarDay(Calendar calendar) {
        this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Parses a "yyyy.MM.dd" date string.
     */
    public static CalendarDay parse(String dateString) {
        // Splits on literal dots; a string without three numeric parts throws
        // NumberFormatException or ArrayIndexOutOfBoundsException.
        String[] parts = dateString.split("\\.");
        return new CalendarDay(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

    public static CalendarDay ofEpochDay(long epochDay) {
        // Civil date from days since 1970-01-01 (proleptic Gregorian calendar).
        long z = epochDay + 719468;
        // Years are counted from March so the leap day comes last; eras are 400-year blocks of
        // 146097 days, floored for negative input. Epoch day 0 gives z 719468, era 4, doe 135080,
        // yoe 369, doy 306 and mp 10, hence day 1, month 1 and year 369+1600+1 = 1970.
        long era = (z >= 0 ? z : z - 146096) / 146097;
        long doe = z - era * 146097;
        long yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365;
        long doy = doe - (365 * yoe + yoe / 4 - yoe / 100);
        long mp = (5 * doy + 2) / 153;
        int d = (int) (doy - (153 * mp + 2) / 5 + 1);
        int m = (int) (mp < 10 ? mp + 3 : mp - 9);
        int y = (int) (yoe + era * 400 + (m <= 2 ? 1 : 0));
        return new CalendarDay(y, m, d);
    }

    /**
     * Days since 1970-01-01.
     */
    public long toEpochDay() {
        // Inverse of ofEpochDay: January and February count in the previous March-based year, so
        // 1970.01.01 gives y 1969, yoe 369, doy 306, doe 135080 and 4*146097+135080-719468 = 0.
        long y = month <= 2 ? year - 1 : year;
        long era = (y >= 0 ? y : y - 399) / 400;
        long yoe = y - era * 400;
        long mp = month > 2 ? month - 3 : month + 9;
        long doy = (153 * mp + 2) / 5 + day - 1;
        long doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
        return era * 146097 + doe - 719468;
    }

    public CalendarDay addDays(int days) {
        return ofEpochDay(toEpochDay() + days);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public String getDateString() {
        // Zero padding keeps every string the same width so string order matches date order;
        // Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%04d.%02d.%02d", year, month, day);
    }

    public boolean isSameDate(CalendarDay other) {
        return other != null && other.year == year && other.month == month && other.day == day;
    }

    /**
     * PAST, TODAY or FUTURE against the clock date.
     */
    public Constant.DateState getDateState() {
        // Compares whole day counts, so the time of day plays no part.
        long diff = toEpochDay() - DateHelper.getToday().toEpochDay();
        if (diff < 0) {
            return Constant.DateState.PAST;
        }
        return diff == 0 ? Constant.DateState.TODAY : Constant.DateState.FUTURE;
    }

    @Override
    public String toString() {
        return getDateString();
    }
}
