package zendefen.bike.bananacardvest.model.model.statistics;

import java.util.ArrayList;

/**
 * The runs of one week: km per day (Monday first), the number of runs, the longest run in km and
 * the best average speed in km/h.
 */
public class RunStatistics {

    public ArrayList<Double> dayDistances;
    public int runCount;
    public double bestDistance;
    public double bestSpeed;
}
