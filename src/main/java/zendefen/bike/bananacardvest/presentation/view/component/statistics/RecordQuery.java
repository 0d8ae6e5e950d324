package zendefen.bike.bananacardvest.presentation.view.component.statistics;

import java.util.Calendar;

/**
 * Holds the day the statistics screen counts its weeks from, so every tab agrees on week 0 even
 * when they load their weeks at different times.
 */
public final class RecordQuery {

    private static Calendar anchor;

    private RecordQuery() {
    }

    /**
     * Fixes the anchor at today 00:00.
     */
    public static void init() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        anchor = today;
    }

    /**
     * A copy of the anchor day; the current time when init was never called.
     */
    public static Calendar getAnchor() {
        if (anchor == null) {
            return Calendar.getInstance();
        }
        return (Calendar) anchor.clone();
    }
}
