/*
 * Carries the walk tab's weekly step figures as a plain holder: a title, a count, the step total,
 * per-day step and target lists, and a scale maximum. Each field has its own getter and setter,
 * with no checks and no derived values.
 */
package zendefen.bike.bananacardvest.model.model.statistics;

import java.util.ArrayList;

/**
 * The walk tab's figures for one week.
 */
public class StatisticsData {

    private String title;
    private int standardCount;
    private long totalSteps;
    private ArrayList<Double> stepValues;
    private ArrayList<Double> targetValues;
    /**
     * Stays 0 until setMaxValue is called; every unset field keeps its default of 0 or null.
     */
    private double maxValue;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStandardCount() {
        return standardCount;
    }

    public void setStandardCount(int standardCount) {
        this.standardCount = standardCount;
    }

    public long getTotalSteps() {
        return totalSteps;
    }

    public void setTotalSteps(long totalSteps) {
        this.totalSteps = totalSteps;
    }

    public ArrayList<Double> getStepValues() {
        return stepValues;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show here too.
     */
    public void setStepValues(ArrayList<Double> stepValues) {
        this.stepValues = stepValues;
    }

    public ArrayList<Double> getTargetValues() {
        return targetValues;
    }

    public void setTargetValues(ArrayList<Double> targetValues) {
        this.targetValues = targetValues;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }
}
