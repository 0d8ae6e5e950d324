/*
 * Shows the theme manager's city themes in a list and, on a tap, makes the chosen city the current
 * theme and closes the screen. onCreate reads the theme list and the current theme's id once; the
 * adapter and the click listener both close over those same values, so the list and its
 * current-theme marker reflect the state at the moment the screen opened.
 */
package zendefen.bike.bananacardvest.presentation.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.model.model.city.CityBean;
import zendefen.bike.bananacardvest.presentation.common.ScreenUtil;
import zendefen.bike.bananacardvest.presentation.module.AppModule;
import zendefen.bike.bananacardvest.presentation.module.ThemeManager;
import zendefen.bike.bananacardvest.presentation.view.component.skin.CityImgView;

/**
 * Lists the city themes; picking one makes it the current theme and goes back to the calendar.
 */
public class CityListActivity extends BaseActivity {

    /**
     * Passes no extras and expects no result; the choice is stored through the theme manager
     * instead.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CityListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);

        final ThemeManager themeManager = AppModule.getInstance().getThemeManager();
        final List<CityBean> themes = themeManager.getThemes();
        // Read once, so every row is compared against the theme that was current when the screen
        // opened.
        final String currentId = themeManager.getCurrentTheme().cityId;

        ListView listView = (ListView) findViewById(R.id.city_list);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return themes.size();
            }

            @Override
            public Object getItem(int position) {
                return themes.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The row position doubles as the id; the click handler looks the theme up by
                // position, not by this id.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row may come back here, so every field below is set on each call,
                // including the marker's visibility.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_theme, parent, false);
                }
                CityBean theme = themes.get(position);
                ((TextView) convertView.findViewById(R.id.city_theme_name)).setText(theme.cityName);
                convertView.findViewById(R.id.city_theme_current)
                        .setVisibility(theme.cityId.equals(currentId) ? View.VISIBLE : View.GONE);
                // Looks the drawable up by the name held in calendarImg; 0 means no drawable of
                // that name exists, and then no bitmap is set.
                int resId = ScreenUtil.getResourceId(parent.getContext(), theme.calendarImg, "drawable");
                if (resId != 0) {
                    ((CityImgView) convertView.findViewById(R.id.city_theme_img))
                            .setBitmap(BitmapFactory.decodeResource(getResources(), resId));
                }
                return convertView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // cityId is a string, but setCurrentTheme takes a number, so the id is parsed; an
                // id that is not numeric throws NumberFormatException here.
                themeManager.setCurrentTheme(Integer.valueOf(themes.get(position).cityId));
                // Closing the screen returns to whatever opened the list.
                finish();
            }
        });
    }
}
