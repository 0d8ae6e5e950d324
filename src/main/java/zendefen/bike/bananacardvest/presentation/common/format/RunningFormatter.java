package zendefen.bike.bananacardvest.presentation.common.format;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import zendefen.bike.bananacardvest.model.model.calendar.CalendarDay;

/**
 * Texts of a run's numbers.
 */
public class RunningFormatter {

    /** Kilometres with 2 decimals, e.g. "5.02". */
    public static String formatDistance(double km) {
        return String.format(Locale.US, "%.2f", km);
    }

    /** A duration in ms as "HH:mm:ss", e.g. 1,830,500 gives "00:30:30". */
    public static String formatTime(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    /** Kilocalories as a whole number without unit. */
    public static String formatCalorie(double kcal) {
        return String.valueOf(Math.round(kcal));
    }

    /** The date and time of a moment, e.g. "2016.05.03 07:45". */
    public static String formatDateTime(long ms) {
        return new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.US).format(new Date(ms));
    }

    /** The calendar's date key of a moment ("yyyy.MM.dd"). */
    public static String formatDay(long ms) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ms);
        return new CalendarDay(calendar).getDateString();
    }
}
