package zendefen.bike.bananacardvest.presentation.view.fragment.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zendefen.bike.bananacardvest.model.model.calendar.CalendarDay;
import zendefen.bike.bananacardvest.presentation.common.DateHelper;
import zendefen.bike.bananacardvest.presentation.view.component.statistics.RecordQuery;
import zendefen.bike.bananacardvest.presentation.view.component.statistics.StatisticsDateUtil;

@RunWith(RobolectricTestRunner.class)
public class StatisticsWeekTest {

    @Test
    public void weekKRunsMondayToSundayKWeeksBack() {
        RecordQuery.init();
        long today = DateHelper.getToday().toEpochDay();
        List<CalendarDay> week0 = StatisticsDateUtil.getWeekDays(0);
        assertEquals(7, week0.size());
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(week0.get(0).getYear(), week0.get(0).getMonth() - 1, week0.get(0).getDay());
        assertEquals(Calendar.MONDAY, first.get(Calendar.DAY_OF_WEEK));
        for (int i = 0; i < 7; i++) {
            assertEquals(week0.get(0).toEpochDay() + i, week0.get(i).toEpochDay());
        }
        assertTrue(week0.get(0).toEpochDay() <= today && today <= week0.get(6).toEpochDay());

        List<CalendarDay> week3 = StatisticsDateUtil.getWeekDays(3);
        assertEquals(week0.get(0).toEpochDay() - 21, week3.get(0).toEpochDay());
        assertEquals(week0.get(6).toEpochDay() - 21, week3.get(6).toEpochDay());
    }
}
