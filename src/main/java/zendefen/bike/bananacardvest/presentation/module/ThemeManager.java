package zendefen.bike.bananacardvest.presentation.module;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zendefen.bike.bananacardvest.model.model.city.CityBean;
import zendefen.bike.bananacardvest.model.preference.AppPreferences;

/**
 * The city themes (assets/cities.json, in map order). The current theme is the one the user
 * picked, else the default one saved from the city reached, else the first.
 */
public class ThemeManager {

    static final String KEY_PICKED_THEME = "theme_city_id";
    static final String KEY_DEFAULT_THEME = "theme_default_city_id";
    private static final String CITIES_FILE = "cities.json";

    private final Context context;
    private List<CityBean> themes;

    public ThemeManager(Context context) {
        this.context = context;
    }

    public synchronized List<CityBean> getThemes() {
        if (themes == null) {
            List<CityBean> list = new ArrayList<CityBean>();
            try {
                JSONArray array = new JSONArray(AppModule.readAsset(context, CITIES_FILE));
                for (int i = 0; i < array.length(); i++) {
                    list.add(CityBean.fromJson(array.getJSONObject(i)));
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < list.size(); i++) {
                list.get(i).nextCityName = i + 1 < list.size() ? list.get(i + 1).cityName : "";
            }
            themes = Collections.unmodifiableList(list);
        }
        return themes;
    }

    /**
     * The theme of the city, or null.
     */
    public CityBean getTheme(int cityId) {
        for (CityBean theme : getThemes()) {
            if (String.valueOf(cityId).equals(theme.cityId)) {
                return theme;
            }
        }
        return null;
    }

    public CityBean getCurrentTheme() {
        AppPreferences preferences = AppPreferences.getInstance(context);
        CityBean theme = getTheme(preferences.getInt(KEY_PICKED_THEME, -1));
        if (theme == null) {
            theme = getTheme(preferences.getInt(KEY_DEFAULT_THEME, -1));
        }
        return theme != null ? theme : getThemes().get(0);
    }

    /**
     * The user's pick, which wins over the default theme.
     */
    public void setCurrentTheme(int cityId) {
        AppPreferences preferences = AppPreferences.getInstance(context);
        preferences.putInt(KEY_PICKED_THEME, cityId);
        preferences.commit();
    }

    /**
     * Saves the theme of the city reached as the default one (when the city has a theme) and
     * returns the theme to apply now.
     */
    public CityBean saveDefaultTheme(int cityId) {
        if (getTheme(cityId) != null) {
            AppPreferences preferences = AppPreferences.getInstance(context);
            preferences.putInt(KEY_DEFAULT_THEME, cityId);
            preferences.commit();
        }
        return getCurrentTheme();
    }
}
