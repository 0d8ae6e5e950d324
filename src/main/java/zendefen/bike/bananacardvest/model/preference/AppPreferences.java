/*
 * Wraps one private preferences file behind a process-wide instance tied to the application
 * context. Reads go straight to the stored values. Writes go into one shared editor that edit()
 * creates on the first put, and commit() writes every staged change at once, then discards that
 * editor. The getters do not see values that were put but not yet committed.
 */
package zendefen.bike.bananacardvest.model.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings over SharedPreferences. put* stages a change; commit() writes it.
 */
public class AppPreferences {

    private static final String NAME = "app_preferences";

    /** The card server's base URL (no trailing slash); it defaults to this machine. */
    public static final String KEY_CARD_SERVER_URL = "card_server_url";
    public static final String DEFAULT_CARD_SERVER_URL = "http://127.0.0.1:8099";

    private static AppPreferences instance;

    private final Context appContext;
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private AppPreferences(Context context) {
        appContext = context.getApplicationContext();
        preferences = appContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AppPreferences getInstance(Context context) {
        // A different application context builds a new instance, which starts with no staged
        // changes.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    private SharedPreferences.Editor edit() {
        // Reusing one editor lets several puts land in a single commit.
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        edit().putBoolean(key, value);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        edit().putInt(key, value);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        edit().putString(key, value);
    }

    public String getCardServerUrl() {
        return preferences.getString(KEY_CARD_SERVER_URL, DEFAULT_CARD_SERVER_URL);
    }

    public boolean commit() {
        if (editor == null) {
            // With nothing staged there is no disk write, and the call reports success.
            return true;
        }
        boolean done = editor.commit();
        // Cleared even when the commit fails, so failed changes are not written by the next
        // commit.
        editor = null;
        return done;
    }
}
