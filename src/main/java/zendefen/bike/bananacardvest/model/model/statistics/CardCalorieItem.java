package zendefen.bike.bananacardvest.model.model.statistics;

/**
 * The calories one kind of card burnt in a week. Items sort by calories, highest first.
 */
public class CardCalorieItem implements Comparable<CardCalorieItem> {

    private String name;
    private double calorie;

    public CardCalorieItem(String name) {
        this.name = name;
    }

    public void addCalorie(double value) {
        calorie += value;
    }

    public String getName() {
        return name;
    }

    public double getCalorie() {
        return calorie;
    }

    @Override
    public int compareTo(CardCalorieItem another) {
        return Double.compare(another.calorie, calorie);
    }
}
