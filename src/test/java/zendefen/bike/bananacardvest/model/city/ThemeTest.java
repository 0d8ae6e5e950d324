package zendefen.bike.bananacardvest.model.city;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zendefen.bike.bananacardvest.model.model.city.CityBean;
import zendefen.bike.bananacardvest.model.model.database.core.RunningResultInfoEntity;
import zendefen.bike.bananacardvest.presentation.module.AppModule;
import zendefen.bike.bananacardvest.presentation.module.LocationService;
import zendefen.bike.bananacardvest.presentation.module.ThemeManager;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    @Before
    public void setUp() {
        AppModule.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void pickedThemeWinsOverTheDefaultAndBothPersist() {
        ThemeManager themes = AppModule.getInstance().getThemeManager();
        assertEquals("1", themes.getCurrentTheme().cityId);

        assertEquals("2", themes.saveDefaultTheme(2).cityId);
        assertEquals("2", themes.saveDefaultTheme(0).cityId);
        assertEquals("2", new ThemeManager(RuntimeEnvironment.getApplication()).getCurrentTheme().cityId);

        themes.setCurrentTheme(3);
        CityBean applied = themes.saveDefaultTheme(4);
        assertEquals("3", applied.cityId);
        assertEquals("theme_calendar_bg_hangzhou", applied.calendarBg);
        assertEquals("3", new ThemeManager(RuntimeEnvironment.getApplication()).getCurrentTheme().cityId);
    }

    @Test
    public void currentCityFollowsTheTotalRunDistance() {
        LocationService location = AppModule.getInstance().getLocationService();
        CityBean none = location.getCurrentCityInfo();
        assertEquals("0", none.cityId);
        assertEquals("北京", none.nextCityName);

        for (double km : new double[]{12.5, 12.5}) {
            RunningResultInfoEntity run = new RunningResultInfoEntity();
            run.setDistance(km);
            AppModule.getInstance().getDataManager().getRunningResultDao().insert(run);
        }
        CityBean city = location.getCurrentCityInfo();
        assertEquals(2, location.getCurrentCity());
        assertEquals("上海", city.cityName);
        assertEquals("杭州", city.nextCityName);
    }
}
