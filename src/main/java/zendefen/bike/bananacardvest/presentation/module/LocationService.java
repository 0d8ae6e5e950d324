package zendefen.bike.bananacardvest.presentation.module;

import java.util.List;

import zendefen.bike.bananacardvest.model.model.city.CityBean;

/**
 * Where the user is on the game map: the last city whose distance the total run distance has
 * reached.
 */
public class LocationService {

    private final ThemeManager themeManager;
    private final DataManager dataManager;

    public LocationService(ThemeManager themeManager, DataManager dataManager) {
        this.themeManager = themeManager;
        this.dataManager = dataManager;
    }

    /**
     * The id of the current city, 0 before the first one is reached.
     */
    public int getCurrentCity() {
        return Integer.valueOf(getCurrentCityInfo().cityId);
    }

    /**
     * The current city with the next city's name; before the first city, cityId "0" and the
     * first city as the next one.
     */
    public CityBean getCurrentCityInfo() {
        double total = dataManager.getRunningResultDao().getTotalDistance();
        List<CityBean> cities = themeManager.getThemes();
        CityBean current = null;
        for (CityBean city : cities) {
            if (city.distance <= total) {
                current = city;
            }
        }
        if (current != null) {
            return current.copy();
        }
        CityBean none = new CityBean();
        none.cityId = "0";
        none.nextCityName = cities.isEmpty() ? "" : cities.get(0).cityName;
        return none;
    }
}
