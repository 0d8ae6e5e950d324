/*
 * Keeps one process-wide registry that builds each shared manager on first request and caches it,
 * all tied to the context stored by init. Every getter is synchronized with init, so each manager
 * is built at most once per bound context. Managers that depend on others get them through the
 * matching getter, so the card manager and LocationService share the cached DataManager. init must
 * run before the getters, because most constructors receive the stored context, which is null
 * until then.
 */
package zendefen.bike.bananacardvest.presentation.module;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import zendefen.bike.bananacardvest.model.model.calendar.CalendarCardManager;
import zendefen.bike.bananacardvest.model.model.sticker.StickerManager;
import zendefen.bike.bananacardvest.presentation.common.Constant;

/**
 * The app's module registry. init(Context) is called once by the application; the getters work
 * after it.
 */
public class AppModule {

    /**
     * Created when the class loads, so getInstance needs no locking and never returns null.
     */
    private static final AppModule instance = new AppModule();

    private Context context;
    private DataManager dataManager;
    private CalendarCardManager cardManager;
    private ThemeManager themeManager;
    private RefreshManager refreshManager;
    private LocationService locationService;
    private FirstRunModule firstRunModule;
    private StickerManager stickerManager;

    public static AppModule getInstance() {
        return instance;
    }

    /**
     * Binds the modules to the application; a new application starts them afresh.
     */
    public synchronized void init(Context context) {
        // The application context is preferred so that holding it keeps no activity alive; the
        // given context is used only when getApplicationContext returns null.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Calling init again with the same application returns early, which keeps every cached
        // manager.
        if (appContext == this.context) {
            return;
        }
        // The old database is closed before the managers are dropped; the nulled fields make the
        // next getters build fresh managers on the new context.
        if (dataManager != null) {
            dataManager.close();
        }
        dataManager = null;
        cardManager = null;
        themeManager = null;
        refreshManager = null;
        locationService = null;
        firstRunModule = null;
        stickerManager = null;
        this.context = appContext;
        Constant.init(appContext);
    }

    public Context getContext() {
        return context;
    }

    public synchronized DataManager getDataManager() {
        if (dataManager == null) {
            // Built on first call with whatever context init stored.
            dataManager = new DataManager(context);
        }
        return dataManager;
    }

    public synchronized CalendarCardManager getCardManager() {
        if (cardManager == null) {
            cardManager = new CalendarCardManager(context, getDataManager());
        }
        return cardManager;
    }

    public synchronized ThemeManager getThemeManager() {
        if (themeManager == null) {
            themeManager = new ThemeManager(context);
        }
        return themeManager;
    }

    public synchronized RefreshManager getRefreshManager() {
        if (refreshManager == null) {
            refreshManager = new RefreshManager();
        }
        return refreshManager;
    }

    public synchronized LocationService getLocationService() {
        if (locationService == null) {
            locationService = new LocationService(getThemeManager(), getDataManager());
        }
        return locationService;
    }

    public synchronized FirstRunModule getFirstRunModule() {
        if (firstRunModule == null) {
            firstRunModule = new FirstRunModule(context);
        }
        return firstRunModule;
    }

    public synchronized StickerManager getStickerManager() {
        if (stickerManager == null) {
            stickerManager = new StickerManager();
        }
        return stickerManager;
    }

    /**
     * Reads the whole asset into memory in 4 KB chunks and decodes it as UTF-8. The stream is
     * closed even when a read throws, and the IOException reaches the caller.
     */
    public static String readAsset(Context context, String name) throws IOException {
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
