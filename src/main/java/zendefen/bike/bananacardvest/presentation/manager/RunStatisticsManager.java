package zendefen.bike.bananacardvest.presentation.manager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import zendefen.bike.bananacardvest.model.model.database.core.RunningResultDao;
import zendefen.bike.bananacardvest.model.model.database.core.RunningResultInfoEntity;
import zendefen.bike.bananacardvest.model.model.statistics.RunStatistics;
import zendefen.bike.bananacardvest.presentation.module.AppModule;

/**
 * Sums the stored runs of a range of days for the running statistics tab.
 */
public class RunStatisticsManager {

    private RunningResultDao runningResultDao;

    public void init() {
        runningResultDao = AppModule.getInstance().getDataManager().getRunningResultDao();
    }

    /**
     * The runs that started from the first day 00:00 to the end of the last day (both days given
     * at 00:00): km per day, the count, the longest run and the best average speed in km/h.
     * Null when no run started in the range.
     */
    public RunStatistics getRunStatistics(Date start, Date end) {
        // The start of each day of the range, plus the end of the last day.
        List<Long> bounds = new ArrayList<Long>();
        Calendar day = Calendar.getInstance();
        day.setTime(start);
        while (!day.getTime().after(end)) {
            bounds.add(day.getTimeInMillis());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        bounds.add(day.getTimeInMillis());

        RunStatistics stats = new RunStatistics();
        stats.dayDistances = new ArrayList<Double>();
        for (int i = 0; i < bounds.size() - 1; i++) {
            stats.dayDistances.add(0d);
        }
        for (RunningResultInfoEntity run : runningResultDao.loadAll()) {
            if (run.getStartTime() == null) {
                continue;
            }
            long startTime = run.getStartTime();
            for (int i = 0; i < bounds.size() - 1; i++) {
                if (startTime >= bounds.get(i) && startTime < bounds.get(i + 1)) {
                    double distance = run.getDistance() == null ? 0 : run.getDistance();
                    stats.dayDistances.set(i, stats.dayDistances.get(i) + distance);
                    stats.runCount++;
                    stats.bestDistance = Math.max(stats.bestDistance, distance);
                    Long totalTime = run.getTotalTime();
                    if (totalTime != null && totalTime > 0) {
                        stats.bestSpeed = Math.max(stats.bestSpeed, distance / (totalTime / 3600000d));
                    }
                    break;
                }
            }
        }
        if (stats.runCount == 0) {
            return null;
        }
        return stats;
    }
}
