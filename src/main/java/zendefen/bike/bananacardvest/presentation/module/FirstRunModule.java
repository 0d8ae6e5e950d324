/*
 * Keeps one boolean preference: onFirstRunningEnd sets it, onMapOpened clears it, and
 * isMapTipPending reads it, with false when it was never written. Each write calls commit
 * immediately.
 */
package zendefen.bike.bananacardvest.presentation.module;

import android.content.Context;

import zendefen.bike.bananacardvest.model.preference.AppPreferences;

/**
 * After the first run the calendar shows the map tip until the map is opened.
 */
public class FirstRunModule {

    static final String KEY_MAP_TIP = "map_tip_pending";

    private final Context context;

    public FirstRunModule(Context context) {
        this.context = context;
    }

    public void onFirstRunningEnd() {
        AppPreferences preferences = AppPreferences.getInstance(context);
        preferences.putBoolean(KEY_MAP_TIP, true);
        preferences.commit();
    }

    public boolean isMapTipPending() {
        return AppPreferences.getInstance(context).getBoolean(KEY_MAP_TIP, false);
    }

    public void onMapOpened() {
        AppPreferences preferences = AppPreferences.getInstance(context);
        preferences.putBoolean(KEY_MAP_TIP, false);
        preferences.commit();
    }
}
