/*
 * Sets up the app at process start: onCreate initializes AppModule with this application and
 * creates the WeChat API client held in a static field. Static helpers wrap EventBus registration
 * and add activities to, or remove them from, a shared static list.
 */
package zendefen.bike.bananacardvest.presentation.common;

import android.app.Activity;
import android.app.Application;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import zendefen.bike.bananacardvest.presentation.module.AppModule;

/**
 * The application: sets up the modules, the WeChat api, and keeps the open result screens.
 */
public class BaseApplication extends Application {

    private static final String WX_APP_ID = "wx_bananacardvest";

    /**
     * Null until onCreate has run.
     */
    public static IWXAPI wxApi;

    private static final List<Activity> activities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        AppModule.getInstance().init(this);
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
    }

    public static void registerEventBus(Object subscriber) {
        // The check lets a caller register the same subscriber more than once without calling
        // register again.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregisterEventBus(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void addActivity(Activity activity) {
        // Adds without a duplicate check, so an activity added twice needs two removes.
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
