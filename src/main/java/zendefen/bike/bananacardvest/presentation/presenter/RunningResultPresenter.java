package zendefen.bike.bananacardvest.presentation.presenter;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zendefen.bike.bananacardvest.model.model.database.core.RunningGPSPointEntity;
import zendefen.bike.bananacardvest.model.model.runningmap.RunningGPSInfoBean;
import zendefen.bike.bananacardvest.presentation.module.AppModule;
import zendefen.bike.bananacardvest.presentation.module.DataManager;
import zendefen.bike.bananacardvest.presentation.view.contract.RunningResultView;

/**
 * Loads one stored run for a result screen. Every load runs at once on the caller's (main)
 * thread and reports to the view, which may be released.
 */
public class RunningResultPresenter {
    /** A pause between two points longer than this is a GPS gap (drawn dotted). */
    static final long GPS_GAP_MS = 30 * 1000;
    /** Speeds (m/s) from which a point counts as fast (pace under 5'00") or middle (under 7'00"). */
    static final float FAST_SPEED = 1000f / 300f;
    static final float MIDDLE_SPEED = 1000f / 420f;
    /** The cache key prefix: the same for every visit of a run (the app has a single local user). */
    private static final String CACHE_KEY_PREFIX = "run";

    private RunningResultView view;
    private final long resultId;
    private DataManager dataManager;

    public RunningResultPresenter(RunningResultView view, long resultId) {
        this.view = view;
        this.resultId = resultId;
    }

    /** Opens the run storage ahead of the loads. */
    public void initialize() {
        data();
    }

    public void loadCityTheme() {
        if (view != null) {
            view.applyCityTheme(AppModule.getInstance().getThemeManager().getCurrentTheme());
        }
    }

    /** Result info, then route, then the kilometre splits, in that order. */
    public void loadLocalResult() {
        loadResultInfo();
        loadTraceData();
        loadKilometerData();
    }

    public void loadResultInfo() {
        if (view != null) {
            view.showResultInfo(data().getRunningResultDao().load(resultId));
        }
    }

    public void loadTraceData() {
        if (view != null) {
            view.drawRunningTrace(buildTrace(data().getRunningGPSPointDao().loadByResultId(resultId)));
        }
    }

    public void loadKilometerData() {
        if (view != null) {
            view.onPerKilometerLoaded(data().getRunningPerKilometerDao().loadByResultId(resultId));
        }
    }

    public String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX;
    }

    /** Drops the view; safe to call more than once. */
    public void release() {
        view = null;
    }

    private DataManager data() {
        if (dataManager == null) {
            dataManager = AppModule.getInstance().getDataManager();
        }
        return dataManager;
    }

    /**
     * Splits the points into fragments of one pace level; a fragment starts at the last point of
     * the one before, so the line stays joined. A GPS gap ends the fragment and becomes a dotted
     * segment between the points on either side.
     */
    static RunningGPSInfoBean buildTrace(List<RunningGPSPointEntity> points) {
        RunningGPSInfoBean bean = new RunningGPSInfoBean();
        ArrayList<LatLng> fragment = null;
        int fragmentLevel = 0;
        RunningGPSPointEntity previous = null;
        for (RunningGPSPointEntity point : points) {
            LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
            bean.gpsPoints.add(latLng);
            int level = paceLevel(point.getSpeed());
            boolean gap = previous != null && point.getTime() - previous.getTime() > GPS_GAP_MS;
            if (gap) {
                ArrayList<LatLng> dotted = new ArrayList<>();
                dotted.add(new LatLng(previous.getLatitude(), previous.getLongitude()));
                dotted.add(latLng);
                bean.noGpsPoints.add(dotted);
                fragment = null;
            } else if (fragment != null && level != fragmentLevel) {
                LatLng joint = fragment.get(fragment.size() - 1);
                fragment = startFragment(bean, level);
                fragment.add(joint);
                fragmentLevel = level;
            }
            if (fragment == null) {
                fragment = startFragment(bean, level);
                fragmentLevel = level;
            }
            fragment.add(latLng);
            previous = point;
        }
        return bean;
    }

    private static ArrayList<LatLng> startFragment(RunningGPSInfoBean bean, int level) {
        ArrayList<LatLng> fragment = new ArrayList<>();
        HashMap<Integer, ArrayList<LatLng>> map = new HashMap<>();
        map.put(level, fragment);
        bean.fragmentLatLngList.add(map);
        bean.colorsFragment.add(level);
        return fragment;
    }

    static int paceLevel(float speed) {
        if (speed >= FAST_SPEED) {
            return RunningGPSInfoBean.LEVEL_FAST;
        } else if (speed >= MIDDLE_SPEED) {
            return RunningGPSInfoBean.LEVEL_MIDDLE;
        }
        return RunningGPSInfoBean.LEVEL_SLOW;
    }
}
