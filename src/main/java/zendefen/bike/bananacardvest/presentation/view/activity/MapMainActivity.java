/*
 * Records a run. After start, it follows GPS fixes, adds up the distance between successive fixes,
 * draws each step on the map, notes a point at each full kilometre, and refreshes distance, time
 * and pace every second through the handler. Stopping either sends a short run to the tips screen
 * or saves the result, its GPS points and its kilometre points, and then opens the result screen;
 * either way, the activity finishes. The map view's lifecycle calls are forwarded from the
 * matching activity callbacks.
 */
package zendefen.bike.bananacardvest.presentation.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.Manifest;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Arrays;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.model.model.database.core.RunningGPSPointEntity;
import zendefen.bike.bananacardvest.model.model.database.core.RunningPerKilometerEntity;
import zendefen.bike.bananacardvest.model.model.database.core.RunningResultInfoEntity;
import zendefen.bike.bananacardvest.presentation.common.DateHelper;
import zendefen.bike.bananacardvest.presentation.common.ScreenUtil;
import zendefen.bike.bananacardvest.presentation.common.format.RunningFormatter;
import zendefen.bike.bananacardvest.presentation.module.AppModule;

/**
 * 跑步页面：记录定位轨迹、距离和时间
 */
public class MapMainActivity extends Activity implements View.OnClickListener, LocationListener {

    /** 低于此距离（米）的跑步不保存 */
    static final float MIN_DISTANCE = 100f;
    /** 每公斤每公里消耗的大卡 */
    private static final double CALORIE_PER_KG_KM = 1.036;
    /**
     * Body weight in kg for the calorie estimate; no user weight is read here.
     */
    private static final double DEFAULT_WEIGHT = 60;

    /**
     * Read from the "run_entrace" extra, which defaults to 100, and passed on to whichever screen
     * follows the run.
     */
    private int entrance;
    /**
     * Stored with the saved result.
     */
    private int cityId;

    private MapView mapView;
    private AMap aMap;
    private TextView distanceText;
    private TextView timeText;
    private TextView paceText;
    private TextView gpsStateText;
    private TextView startStopButton;

    private LocationManager locationManager;
    /**
     * Shared by the click handler, the location callback and the display; fixes that arrive while
     * it is false are dropped.
     */
    private boolean running;
    private long startTime;
    private float distance;//米
    /**
     * The previous accepted fix; it is null until the first one, so that fix adds no distance and
     * gets a speed of 0.
     */
    private Location lastLocation;
    /**
     * Both lists fill up during the run and are written to the database only in saveRunningResult.
     */
    private final ArrayList<RunningGPSPointEntity> gpsPoints = new ArrayList<>();
    private final ArrayList<RunningPerKilometerEntity> kilometerPoints = new ArrayList<>();

    private final Handler handler = new Handler();
    /**
     * Posts itself again every second until it is removed in stopRunning or onDestroy; the time
     * shown comes from the clock, not from counting ticks.
     */
    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            showRunningData();
            handler.postDelayed(this, 1000);
        }
    };

    public static void start(Context context, int entrance, int cityId) {
        Intent intent = new Intent(context, MapMainActivity.class);
        intent.putExtra("run_entrace", entrance);
        intent.putExtra("city_id", cityId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_main);
        entrance = getIntent().getIntExtra("run_entrace", 100);
        cityId = getIntent().getIntExtra("city_id", 0);

        mapView = (MapView) findViewById(R.id.running_map_view);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        distanceText = (TextView) findViewById(R.id.running_distance);
        timeText = (TextView) findViewById(R.id.running_time);
        paceText = (TextView) findViewById(R.id.running_pace);
        gpsStateText = (TextView) findViewById(R.id.running_gps_state);
        startStopButton = (TextView) findViewById(R.id.running_start_stop);
        startStopButton.setOnClickListener(this);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Shows zeros before the start, since costTime is 0 while not running.
        showRunningData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer and the GPS updates even when the screen is left without stopping, so
        // neither calls into a destroyed activity.
        handler.removeCallbacks(timerRunnable);
        locationManager.removeUpdates(this);
        mapView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.running_start_stop:
                if (running) {
                    stopRunning();
                } else {
                    startRunning();
                }
                break;
        }
    }

    /**开始跑步**/
    private void startRunning() {
        // Without the permission the run does not start; onRequestPermissionsResult calls
        // startRunning again once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return;
        }
        // Asks for fixes about once a second with no minimum distance, so fixes keep coming even
        // when the runner stands still.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
        running = true;
        startTime = System.currentTimeMillis();
        startStopButton.setText(R.string.running_stop);
        handler.post(timerRunnable);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is not checked; this screen makes only one kind of request.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRunning();
        } else {
            ScreenUtil.showToast(this, getString(R.string.running_location_denied));
        }
    }

    /**结束跑步：距离不足时提示，否则保存并打开跑步结果**/
    private void stopRunning() {
        running = false;
        handler.removeCallbacks(timerRunnable);
        locationManager.removeUpdates(this);
        // A run under 100 m is not saved.
        if (distance < MIN_DISTANCE) {
            LessRunTipsActivity.start(this, entrance);
        } else {
            long resultId = saveRunningResult(System.currentTimeMillis());
            RunningResultActivity.launchFromOtherProcess(this, resultId, true, entrance, false);
        }
        // Both branches finish the screen, so a stopped run cannot be resumed.
        finish();
    }

    private long saveRunningResult(long endTime) {
        // For example, 5000 m gives km 5.0 and 60 × 5 × 1.036 = 310.8 kcal.
        double km = distance / 1000.0;
        RunningResultInfoEntity result = new RunningResultInfoEntity();
        result.setDate(DateHelper.getToday().getDateString());
        result.setStartTime(startTime);
        result.setEndTime(endTime);
        result.setTotalTime(endTime - startTime);
        result.setDistance(km);
        result.setTotalCostEnergy(DEFAULT_WEIGHT * km * CALORIE_PER_KG_KM);
        result.setCourse_week(0);
        result.setCityId(cityId);
        AppModule module = AppModule.getInstance();
        // The result row is inserted first, because its id links the GPS and kilometre rows.
        long resultId = module.getDataManager().getRunningResultDao().insert(result);
        module.getDataManager().getRunningGPSPointDao().insertAll(resultId, gpsPoints);
        module.getDataManager().getRunningPerKilometerDao().insertAll(resultId, kilometerPoints);
        module.getCardManager().addRunningCard(result);
        return resultId;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (!running) {
            return;
        }
        // The first fix hides the GPS state text, and nothing here shows it again.
        gpsStateText.setVisibility(View.INVISIBLE);
        LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
        float speed = 0;
        if (lastLocation != null) {
            LatLng last = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            // Straight-line distance in metres between the two fixes.
            float segment = AMapUtils.calculateLineDistance(last, point);
            long costTime = location.getTime() - lastLocation.getTime();
            // Speed in m/s: 12 m over 4000 ms gives 12 × 1000 / 4000 = 3 m/s; a time difference of
            // zero or less gives 0.
            speed = costTime > 0 ? segment * 1000f / costTime : 0;
            distance += segment;
            aMap.addPolyline(new PolylineOptions().addAll(Arrays.asList(last, point)).width(12).color(Color.parseColor("#a2e36e")));
            //每跑满一公里记录一个点
            int kilometer = (int) (distance / 1000);
            // The loop covers a step across more than one kilometre mark: going from 1950 m to
            // 3010 m adds entries 2 and 3 with the same point, each timed in ms since the start.
            while (kilometer > kilometerPoints.size()) {
                kilometerPoints.add(new RunningPerKilometerEntity(kilometerPoints.size() + 1, point.latitude,
                        point.longitude, System.currentTimeMillis() - startTime));
            }
        }
        // buildTrace in RunningResultPresenter later treats more than 30 s between these stored
        // times as a GPS gap and uses the speed to colour the pace.
        gpsPoints.add(new RunningGPSPointEntity(point.latitude, point.longitude, location.getTime(), speed));
        lastLocation = location;
        // Keeps the camera on the runner at zoom 17, with no tilt or rotation.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(point, 17, 0, 0)));
        showRunningData();
    }

    private void showRunningData() {
        long costTime = running ? System.currentTimeMillis() - startTime : 0;
        double km = distance / 1000.0;
        distanceText.setText(RunningFormatter.formatDistance(km));
        timeText.setText(RunningFormatter.formatTime(costTime));
        // Pace is computed from the whole seconds elapsed and the kilometres run.
        paceText.setText(ScreenUtil.formatPace((int) (costTime / 1000), km));
    }

    /**
     * This and the next two callbacks are required by LocationListener and do nothing here.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
