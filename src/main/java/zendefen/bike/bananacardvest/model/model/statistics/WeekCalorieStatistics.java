/*
 * Holds the calorie tab's figures for one week as plain fields with paired getters and setters: a
 * week label, per-card totals, per-day values, whole-number total, average and maximum, and a food
 * text. Nothing is computed here, so whoever fills it must keep the figures consistent with each
 * other.
 */
package zendefen.bike.bananacardvest.model.model.statistics;

import java.util.ArrayList;

/**
 * The calorie tab's figures for one week.
 */
public class WeekCalorieStatistics {

    private String weekText;
    /**
     * CardCalorieItem orders highest calories first, so sorting this list puts the biggest card at
     * index 0.
     */
    private ArrayList<CardCalorieItem> cardStatistics;
    private ArrayList<Double> dayValues;
    /**
     * An int, unlike the double dayValues, so a total must be made whole before it is set.
     */
    private int totalCalorie;
    private String food;
    private int averageCalorie;
    private int maxCalorie;

    public String getWeekText() {
        return weekText;
    }

    public void setWeekText(String weekText) {
        this.weekText = weekText;
    }

    public ArrayList<CardCalorieItem> getCardStatistics() {
        return cardStatistics;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setCardStatistics(ArrayList<CardCalorieItem> cardStatistics) {
        this.cardStatistics = cardStatistics;
    }

    public ArrayList<Double> getDayValues() {
        return dayValues;
    }

    public void setDayValues(ArrayList<Double> dayValues) {
        this.dayValues = dayValues;
    }

    public int getTotalCalorie() {
        return totalCalorie;
    }

    public void setTotalCalorie(int totalCalorie) {
        this.totalCalorie = totalCalorie;
    }

    public String getFood() {
        return food;
    }

    public void setFood(String food) {
        this.food = food;
    }

    public int getAverageCalorie() {
        return averageCalorie;
    }

    public void setAverageCalorie(int averageCalorie) {
        this.averageCalorie = averageCalorie;
    }

    public int getMaxCalorie() {
        return maxCalorie;
    }

    public void setMaxCalorie(int maxCalorie) {
        this.maxCalorie = maxCalorie;
    }
}
