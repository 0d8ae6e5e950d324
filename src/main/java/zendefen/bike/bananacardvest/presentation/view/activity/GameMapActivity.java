/*
 * Shows the city the runner has reached and how far the total run distance still is from the next
 * city in the theme list, with a progress bar between the two. Cities are taken in list order, and
 * each city's distance is treated as the cumulative total needed to reach it.
 */
package zendefen.bike.bananacardvest.presentation.view.activity;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.model.model.city.CityBean;
import zendefen.bike.bananacardvest.presentation.module.AppModule;

/**
 * The game map: the city reached and the run distance still to go to the next one.
 */
public class GameMapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_map);

        CityBean city = AppModule.getInstance().getLocationService().getCurrentCityInfo();
        double total = AppModule.getInstance().getDataManager().getRunningResultDao().getTotalDistance();
        List<CityBean> cities = AppModule.getInstance().getThemeManager().getThemes();

        double reached = 0;
        CityBean next = null;
        // Finds the current city in the list; reached becomes its distance, and next becomes the
        // following entry, or null when it is the last one.
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).cityId.equals(city.cityId)) {
                reached = cities.get(i).distance;
                next = i + 1 < cities.size() ? cities.get(i + 1) : null;
            }
        }
        // With id "0", the first city becomes the target and reached stays 0.
        if (city.cityId.equals("0") && !cities.isEmpty()) {
            next = cities.get(0);
        }

        TextView cityView = (TextView) findViewById(R.id.game_map_city);
        TextView nextView = (TextView) findViewById(R.id.game_map_next_city);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.game_map_progress);
        if (city.cityId.equals("0")) {
            cityView.setText(R.string.main_titlebar_city_next);
        } else {
            cityView.setText(getString(R.string.main_titlebar_city_now, city.cityNo) + " " + city.cityName);
        }
        if (next != null) {
            nextView.setText(getString(R.string.calendar_game_map_distance, total, next.cityName, next.distance - total));
            // The bar shows the share of the way from the reached city to the next one: reached at
            // 10 km, next at 30 km and a total of 15 km gives (15 - 10) * 100 / 20 = 25.
            progressBar.setProgress((int) ((total - reached) * 100 / (next.distance - reached)));
        } else {
            nextView.setText(R.string.calendar_game_map_arrived);
            // With no next city, the last one counts as reached, so the bar is full.
            progressBar.setProgress(100);
        }
    }
}
