package zendefen.bike.bananacardvest.model.model.city;

import android.graphics.Color;

import org.json.JSONObject;

/**
 * A city of the game map and the calendar theme it gives. Colours are ARGB ints; calendarImg and
 * calendarBg are drawable names.
 */
public class CityBean {

    /** "0" means no city reached yet. */
    public String cityId;
    public String cityName;
    /** Place of the city on the map, from 1. */
    public int cityNo;
    public String nextCityName;
    /** Total running distance in km that reaches this city. */
    public double distance;
    public String calendarImg;
    public String calendarBg;
    public boolean calendarImgLocal;
    public int calendarBgColorStart;
    public int calendarBgColorEnd;
    public int calendarTitleColor;
    public int calendarMonthColor;

    public boolean isCalendarImgLocal() {
        return calendarImgLocal;
    }

    public static CityBean fromJson(JSONObject json) {
        CityBean city = new CityBean();
        city.cityId = json.optString("cityId");
        city.cityName = json.optString("cityName");
        city.cityNo = json.optInt("cityNo");
        city.distance = json.optDouble("distance", 0);
        city.calendarImg = json.optString("calendarImg");
        city.calendarBg = json.optString("calendarBg");
        city.calendarImgLocal = json.optBoolean("calendarImgLocal", true);
        city.calendarBgColorStart = Color.parseColor(json.optString("calendarBgColorStart", "#ffffff"));
        city.calendarBgColorEnd = Color.parseColor(json.optString("calendarBgColorEnd", "#ffffff"));
        city.calendarTitleColor = Color.parseColor(json.optString("calendarTitleColor", "#000000"));
        city.calendarMonthColor = Color.parseColor(json.optString("calendarMonthColor", "#000000"));
        return city;
    }

    public CityBean copy() {
        CityBean city = new CityBean();
        city.cityId = cityId;
        city.cityName = cityName;
        city.cityNo = cityNo;
        city.nextCityName = nextCityName;
        city.distance = distance;
        city.calendarImg = calendarImg;
        city.calendarBg = calendarBg;
        city.calendarImgLocal = calendarImgLocal;
        city.calendarBgColorStart = calendarBgColorStart;
        city.calendarBgColorEnd = calendarBgColorEnd;
        city.calendarTitleColor = calendarTitleColor;
        city.calendarMonthColor = calendarMonthColor;
        return city;
    }
}
