package zendefen.bike.bananacardvest.model.calendar;

import org.junit.Test;

import zendefen.bike.bananacardvest.model.model.calendar.CalendarDay;
import zendefen.bike.bananacardvest.model.model.calendar.DayInfoProvider;
import zendefen.bike.bananacardvest.presentation.common.Constant;
import zendefen.bike.bananacardvest.presentation.common.DateHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DateRulesTest {

    @Test
    public void daysBetweenCountsAcrossMonthsYearsAndLeapDays() {
        assertEquals(2, DateHelper.daysBetween("2024.02.28", "2024.03.01"));
        assertEquals(1, DateHelper.daysBetween("2023.02.28", "2023.03.01"));
        assertEquals(1, DateHelper.daysBetween("2023.12.31", "2024.01.01"));
        assertEquals(-366, DateHelper.daysBetween("2025.01.01", "2024.01.01"));
        assertEquals(0, DateHelper.daysBetween("2024.05.05", "2024.05.05"));
        assertTrue(DateHelper.compareDate("2024.01.31", "2024.02.01") < 0);
        assertTrue(DateHelper.compareDate("2024.10.01", "2024.09.30") > 0);
        assertEquals(0, DateHelper.compareDate("2024.10.01", "2024.10.01"));
    }

    @Test
    public void dayStringsAndStatesFollowTheClock() {
        CalendarDay day = CalendarDay.parse("2024.03.01");
        assertEquals("2024.03.01", day.getDateString());
        assertEquals(3, day.getMonth());
        assertEquals("2024.02.29", day.addDays(-1).getDateString());
        assertEquals("2025.01.01", new CalendarDay(2024, 12, 31).addDays(1).getDateString());

        CalendarDay today = DateHelper.getToday();
        assertEquals(Constant.DateState.TODAY, today.getDateState());
        assertEquals(Constant.DateState.PAST, today.addDays(-1).getDateState());
        assertEquals(Constant.DateState.FUTURE, today.addDays(1).getDateState());
        assertTrue(today.isSameDate(CalendarDay.parse(today.getDateString())));
        assertFalse(today.isSameDate(today.addDays(1)));
        assertFalse(today.isSameDate(null));

        int last = DayInfoProvider.getMonthCount() - 1;
        assertEquals(new CalendarDay(today.getYear(), today.getMonth(), 1).getDateString(),
                DayInfoProvider.getMonth(last).getDateString());
        assertEquals(last, DayInfoProvider.getMonthIndex(today));
        assertEquals(0, DayInfoProvider.getMonthIndex(DayInfoProvider.getMonth(0)));
        assertEquals(-1, DayInfoProvider.getMonthIndex(DayInfoProvider.getMonth(0).addDays(-1)));
        assertEquals(1, DayInfoProvider.getMonth(last).addDays(-1).addDays(1).getDay());
    }
}
