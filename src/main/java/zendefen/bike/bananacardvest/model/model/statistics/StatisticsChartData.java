package zendefen.bike.bananacardvest.model.model.statistics;

import java.util.List;

/**
 * One week of the statistics chart: a value per day, the scale top, the average and the per-day
 * targets.
 */
public class StatisticsChartData {

    private List<Double> values;
    private List<Double> targetValues;
    private double maxValue;
    private double averageValue;

    public List<Double> getValues() {
        return values;
    }

    public void setValues(List<Double> values) {
        this.values = values;
    }

    public List<Double> getTargetValues() {
        return targetValues;
    }

    public void setTargetValues(List<Double> targetValues) {
        this.targetValues = targetValues;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public double getAverageValue() {
        return averageValue;
    }

    public void setAverageValue(double averageValue) {
        this.averageValue = averageValue;
    }
}
