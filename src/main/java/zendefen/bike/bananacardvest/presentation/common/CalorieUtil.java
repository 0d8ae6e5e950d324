package zendefen.bike.bananacardvest.presentation.common;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Calories of the day's cards and what they come to in food.
 */
public class CalorieUtil {

    /** kcal per walking step. */
    private static final double CALORIE_PER_STEP = 0.04;

    /** kcal of a bowl of rice. */
    private static final double CALORIE_PER_RICE_BOWL = 230;

    /** kcal of one done option card, by card kind (the ids of assets/option_cards.json). */
    private static final Map<Long, Double> CARD_CALORIES = new HashMap<Long, Double>();

    static {
        CARD_CALORIES.put(3L, 150d);  // 跳绳
        CARD_CALORIES.put(4L, 50d);   // 俯卧撑
        CARD_CALORIES.put(5L, 50d);   // 仰卧起坐
        CARD_CALORIES.put(6L, 120d);  // 瑜伽
        CARD_CALORIES.put(7L, 200d);  // 骑行
        CARD_CALORIES.put(8L, 250d);  // 游泳
        CARD_CALORIES.put(9L, 300d);  // 篮球
        CARD_CALORIES.put(10L, 60d);  // 深蹲
    }

    /**
     * The kcal of walking the steps.
     */
    public static double getCalorie(int steps) {
        return steps * CALORIE_PER_STEP;
    }

    /**
     * The kcal of one done card of the kind, 0 for a kind without a value.
     */
    public static double getCalorie(long cardType) {
        Double calorie = CARD_CALORIES.get(cardType);
        return calorie == null ? 0 : calorie;
    }

    /**
     * The kcal as bowls of rice with one decimal, e.g. 460 gives "2.0碗米饭".
     */
    public static String toFood(double kcal) {
        return String.format(Locale.US, "%.1f碗米饭", kcal / CALORIE_PER_RICE_BOWL);
    }
}
