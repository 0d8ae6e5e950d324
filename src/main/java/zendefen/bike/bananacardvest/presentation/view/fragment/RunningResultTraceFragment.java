/*
 * Shows the result of one recorded run: summary text fields and a static map of the route, which
 * is replaced by a screenshot of itself once the map has loaded. newInstance stores the run id in
 * the arguments and onCreate reads it back. initViews builds a map that takes no gestures, draws a
 * translucent rectangle, then creates the presenter and asks it for result info, trace and
 * kilometer data, which arrive through the RunningResultView callbacks below. drawRunningTrace
 * draws the route as pace-coloured polylines with start and end markers and dashed gap lines, then
 * fits the camera to the route's bounding box. When the map reports it has loaded, a message
 * delayed by one second requests a screenshot, and the bitmap is shown in place of the map view.
 */
package zendefen.bike.bananacardvest.presentation.view.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.dreamheart.autoscalinglayout.ASRelativeLayout;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.model.model.city.CityBean;
import zendefen.bike.bananacardvest.model.model.database.core.RunningPerKilometerEntity;
import zendefen.bike.bananacardvest.model.model.database.core.RunningResultInfoEntity;
import zendefen.bike.bananacardvest.model.model.runningmap.RunningGPSInfoBean;
import zendefen.bike.bananacardvest.presentation.presenter.RunningResultPresenter;
import zendefen.bike.bananacardvest.presentation.common.format.RunningFormatter;
import zendefen.bike.bananacardvest.presentation.common.DensityUtil;
import zendefen.bike.bananacardvest.presentation.common.ScreenUtil;
import zendefen.bike.bananacardvest.presentation.view.contract.RunningResultView;
import zendefen.bike.bananacardvest.presentation.view.component.roundedimageview.RoundedImageView;

/**
 * 跑步轨迹详情
 */
public class RunningResultTraceFragment extends BaseFragment implements View.OnClickListener, AMap.CancelableCallback, AMap.OnMapLoadedListener, AMap.OnMapScreenShotListener, RunningResultView {

    /**
     * Reused by onCreateView when it is not null; onDestroyView and onDetach set it to null, so
     * each new view lifecycle inflates a fresh layout.
     */
    private View rootView;

    //高德地图
    private AMap aMap = null;
    private MapView mapView; //高德地图控件
    /**
     * drawRunningTrace first sets it to the middle GPS point, then fitCameraToPoints overwrites it
     * with the bounding-box centre. onCancel animates back to this point at zoomLevel, so it must
     * be set before any cancelable animation runs.
     */
    private LatLng centerLatLng = null;//轨迹中心点
    /**
     * Default used until fitCameraToPoints replaces it with the value from calculateZoom, which
     * lies between 5.2 and 22.2.
     */
    private float zoomLevel = 19;//地图缩放级别
    private ArrayList<RunningPerKilometerEntity> kilometerEntities;
    private RunningResultPresenter presenter;
    /**
     * Assigned by drawRunningTrace only when the trace has at least two points; teardown clears it
     * and sets it to null.
     */
    private ArrayList<LatLng> gpsPoints = null;//运动轨迹
    /**
     * Collects kilometer-split positions from onPerKilometerLoaded. It is nulled on teardown.
     */
    private ArrayList<LatLng> trackPoints = new ArrayList<>();
    private View loadingMapView;//地图未截屏前的加载视图
    private RoundedImageView mapChatImage;//地图截屏
    private LatLng northEastLatLng;//地图自适应坐标东北
    private LatLng southWestLatLng; //地图自适应西南
    private ArrayList<Marker> markers = new ArrayList<>();
    private boolean mapNotCreated = true;//地图是否没有被创建
    private ASRelativeLayout mapResultLayout;

    private int screenWidth;
    private int screenHeight;
    private float density;

    /**
     * Read from the "resultId" argument in onCreate, and 0 when there are no arguments or the key
     * is absent.
     */
    private long runningId;
    /**
     * Copied from the result entity in showResultInfo; onPerKilometerLoaded uses its fractional
     * part to decide whether to keep the last split point.
     */
    private double distance;

    //分享用的数据
    private String distanceStr;
    private String totalTimeStr;
    private String speedStr;
    private String calorieStr;

    // 跑步距离
    private TextView distanceText;
    // 总时间
    private TextView totalTimeText;
    //跑步平均速度
    private TextView speedText;
    //跑步消耗卡路里
    private TextView calorieText;

    /**
     * Corners of the translucent rectangle built in initViews, in the order they are connected.
     */
    ArrayList<LatLng> polygonPoints;

    /**
     * Created with the no-argument constructor, so messages run on the looper of the thread that
     * creates the fragment. Message 100 is posted by onMapLoaded, and it is the only code handled
     * here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    requestMapScreenShot();
                    break;
            }
        }
    };

    /**
     * The id goes into the arguments Bundle under "resultId", which onCreate reads, so the value
     * is kept when the system recreates the fragment.
     */
    public static RunningResultTraceFragment newInstance(long id) {
        RunningResultTraceFragment fragment = new RunningResultTraceFragment();
        Bundle args = new Bundle();
        args.putLong("resultId", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) runningId = getArguments().getLong("resultId", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_running_result_trace, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Raw pixel size of the default display from the Display getters, taken before initViews
        // because initViews sizes the map layout from screenWidth.
        screenWidth = this.getActivity().getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = this.getActivity().getWindowManager().getDefaultDisplay().getHeight();

        density = getResources().getDisplayMetrics().density;

        initViews(savedInstanceState);
    }

    private void initViews(Bundle savedInstanceState) {

        mapResultLayout = (ASRelativeLayout) rootView.findViewById(R.id.map_result_layout);
        // Passes the screen width as both the new width and the new height, with 400 by 400 as the
        // old size.
        mapResultLayout.onSizeChanged(screenWidth, screenWidth, 400, 400);

        mapChatImage = (RoundedImageView) rootView.findViewById(R.id.map_chat);
        loadingMapView = rootView.findViewById(R.id.loading_map);
        // Stays visible until onMapScreenShot receives a bitmap and hides it.
        loadingMapView.setVisibility(View.VISIBLE);


        mapView = (MapView) rootView.findViewById(R.id.result_bmapView);
        // MapView.onCreate is delivered once per map view; onDestroyView, which destroys the map
        // view, sets mapNotCreated again for the map view of the next layout.
        if (mapNotCreated) {
            mapView.onCreate(savedInstanceState);
            mapNotCreated = false;
        } else {
            loadingMapView.setVisibility(View.GONE);
        }
        // setupMap must run before any drawing, because it turns off the controls and gestures and
        // registers the load listener that starts the screenshot flow.
        aMap = mapView.getMap();
        setupMap(aMap);
        mapView.setBackgroundColor(Color.parseColor("#ffffff"));


        distanceText = (TextView) rootView.findViewById(R.id.result_data_distance);
        totalTimeText = (TextView) rootView.findViewById(R.id.result_total_time);
        speedText = (TextView) rootView.findViewById(R.id.result_speed_num);
        calorieText = (TextView) rootView.findViewById(R.id.result_caluli_num);

        // Loads the font from the app assets once and applies it to all four result fields.
        Typeface typeFace =Typeface.createFromAsset(getContext().getAssets(),"fonts/DINCondensedC.ttf");
        distanceText.setTypeface(typeFace);
        totalTimeText.setTypeface(typeFace);
        speedText.setTypeface(typeFace);
        calorieText.setTypeface(typeFace);

        // Corners of a fixed latitude/longitude rectangle that does not depend on the run data.
        LatLng leftTop = new LatLng(58.639270,  69.790399);
        LatLng leftBottom = new LatLng(9.394949,  69.790399);
        LatLng rightBottom = new LatLng(9.394949,  144.343144);
        LatLng rightTop = new LatLng(58.639270,  144.343144);

        // Created again here because onDestroyView sets trackPoints to null, and
        // onPerKilometerLoaded adds to it without a null check.
        trackPoints = new ArrayList<>();
        polygonPoints = new ArrayList<>();
        polygonPoints.add(leftTop);
        polygonPoints.add(leftBottom);
        polygonPoints.add(rightBottom);
        polygonPoints.add(rightTop);


        // 0x4CFFFFFF is white with alpha 0x4C (76 of 255). zIndex 9 places the rectangle below the
        // trace polylines at 10 and the dashed gap lines at 11.
        PolygonOptions polygon = new PolygonOptions().addAll(polygonPoints).zIndex(9).strokeWidth(2).strokeColor(0x4CFFFFFF).fillColor(0x4CFFFFFF);
        aMap.addPolygon(polygon);


        // The presenter is created only after the map and text views exist, because its callbacks
        // write to them. Result info is requested before kilometer data because
        // onPerKilometerLoaded reads distance, which showResultInfo sets.
        presenter = new RunningResultPresenter(this, runningId);
        presenter.loadResultInfo();
        presenter.loadTraceData();
        presenter.loadKilometerData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Repeats the onDestroyView release. Every step checks for null, so after onDestroyView
        // has run only the fields that are still set are released; unlike onDestroyView, this does
        // not reset mapNotCreated.
        if (aMap != null) {
            aMap.clear();
            aMap.setMyLocationEnabled(false);
            aMap = null;
        }

        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        if (gpsPoints != null) {
            gpsPoints.clear();
            gpsPoints = null;
        }
        if (trackPoints != null) {
            trackPoints.clear();
            trackPoints = null;
        }
        if (polygonPoints != null) {
            polygonPoints.clear();
            polygonPoints = null;
        }
        mapResultLayout = null;
        mapChatImage = null;
        loadingMapView = null;
        rootView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mapView is null after teardown, so lifecycle calls that arrive later are skipped rather
        // than sent to a destroyed view.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view store its own state in the fragment's bundle, which initViews later
        // passes to MapView.onCreate.
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (aMap != null) {
            aMap.clear();
            aMap.setMyLocationEnabled(false);
            aMap = null;
        }

        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
            // Set only when a map view existed and was destroyed, so the next initViews calls
            // onCreate on the newly inflated map view.
            mapNotCreated = true;
        }
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        if (gpsPoints != null) {
            gpsPoints.clear();
            gpsPoints = null;
        }
        if (trackPoints != null) {
            trackPoints.clear();
            trackPoints = null;
        }
        if (polygonPoints != null) {
            polygonPoints.clear();
            polygonPoints = null;
        }
        mapResultLayout = null;
        mapChatImage = null;
        loadingMapView = null;
        rootView = null;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Draws the pace-coloured route, start and end markers and dashed no-GPS segments, then moves
     * the camera. A null bean returns at once. With fewer than two points, only the dashed
     * segments are drawn.
     */
    @Override
    public void drawRunningTrace(RunningGPSInfoBean runningGPSInfoBean) {
        //画跑步轨迹
        if (null == runningGPSInfoBean) {
            return;
        }
        ArrayList<LatLng> gpsPoints = runningGPSInfoBean.gpsPoints;
        if (null == gpsPoints || gpsPoints.size() < 2) {
            //跑步轨迹点少于2个，不绘制
        } else {
            //绘制跑步轨迹
            ArrayList<HashMap<Integer, ArrayList<LatLng>>> fragmentPoints = runningGPSInfoBean.fragmentLatLngList;
            ArrayList<Integer> colorsFragment = runningGPSInfoBean.colorsFragment;
            if (null != fragmentPoints && fragmentPoints.size() > 0) {

                for (int i = 0; i < fragmentPoints.size(); i++) {
                    // The fragment's pace level (1 green, 2 yellow, anything else orange) picks
                    // its base colour. The entry at i + 1 in colorsFragment picks the colour it
                    // fades toward.
                    HashMap<Integer, ArrayList<LatLng>> fragmentMap = fragmentPoints.get(i);
                    int nextPaceLevel = 0;
                    // The size check keeps i + 1 in range. The last fragment therefore has
                    // nextPaceLevel 0 and is always drawn in a single solid colour.
                    if (null != colorsFragment && (colorsFragment.size() - 1) >= (i + 1)) {
                        nextPaceLevel = colorsFragment.get(i + 1);
                    }

                    // One map may hold several pace-level entries. They are visited in HashMap
                    // order, and every entry uses the same nextPaceLevel for its fade.
                    if (null != fragmentMap && fragmentMap.size() > 0) {
                        //遍历
                        Set<Map.Entry<Integer, ArrayList<LatLng>>> entrySet = fragmentMap.entrySet();
                        Iterator<Map.Entry<Integer, ArrayList<LatLng>>> iter = entrySet.iterator();
                        while (null != iter && iter.hasNext()) {
                            Map.Entry<Integer, ArrayList<LatLng>> entry = iter.next();
                            Integer paceLevel = entry.getKey();
                            ArrayList<LatLng> segmentPoints = entry.getValue();

                            if (paceLevel == RunningGPSInfoBean.LEVEL_FAST) {

                                if (nextPaceLevel == RunningGPSInfoBean.LEVEL_MIDDLE) { //绿色过渡到黄色
                                    // Each gradient call passes a base colour, an in-between
                                    // colour and a target colour; with isGradually true, the
                                    // second half of the segment fades through them.
                                    drawGradientPolyline(segmentPoints, "#a2e36e", "#CDDCAA", "#ffdf48", true);
                                } else if (nextPaceLevel == RunningGPSInfoBean.LEVEL_SLOW) { //绿色过渡到橙色
                                    drawGradientPolyline(segmentPoints, "#a2e36e", "#ffdf48", "#ff9457", true);
                                } else {
                                    //绿色
                                    PolylineOptions polyline = new PolylineOptions().width(18)
                                            .zIndex(10)
                                            .color(0xffa2e36e)
                                            .addAll(segmentPoints);
                                    aMap.addPolyline(polyline);
                                }

                            } else if (paceLevel == RunningGPSInfoBean.LEVEL_MIDDLE) {
                                if (nextPaceLevel == RunningGPSInfoBean.LEVEL_FAST) { //黄色过渡到绿色
                                    drawGradientPolyline(segmentPoints, "#ffdf48", "#CDDCAA", "#a2e36e", true);
                                } else if (nextPaceLevel == RunningGPSInfoBean.LEVEL_SLOW) { //黄色过渡到橙色
                                    drawGradientPolyline(segmentPoints, "#ffdf48", "#FFD390", "#ff9457", true);
                                } else {
                                    //黄色
                                    PolylineOptions polyline = new PolylineOptions().width(18)
                                            .zIndex(10)
                                            .color(0xffffdf48)
                                            .addAll(segmentPoints);
                                    aMap.addPolyline(polyline);
                                }
                            } else {

                                if (nextPaceLevel == RunningGPSInfoBean.LEVEL_FAST) { //橙色过渡到绿色
                                    drawGradientPolyline(segmentPoints, "#ff9457", "#ffdf48", "#a2e36e", true);
                                } else if (nextPaceLevel == RunningGPSInfoBean.LEVEL_MIDDLE) { //橙色过渡到黄色
                                    drawGradientPolyline(segmentPoints, "#ff9457", "#CDDCAA", "#ffdf48", true);
                                } else {
                                    //橙色
                                    PolylineOptions polyline = new PolylineOptions().width(18)
                                            .zIndex(10)
                                            .color(0xffff9457)
                                            .addAll(segmentPoints);
                                    aMap.addPolyline(polyline);
                                }

                            }
                        }
                    }
                }
            } else {
                // With no fragment data, the whole track is drawn as one solid green line at the
                // same width and zIndex as the pace segments.
                PolylineOptions polyline = new PolylineOptions().width(18)
                        .zIndex(10)
                        .color(0xffa2e36e)
                        .addAll(gpsPoints);
                aMap.addPolyline(polyline);
            }

            // Temporary value: fitCameraToPoints replaces it with the bounding-box centre a line
            // later.
            centerLatLng = gpsPoints.get(gpsPoints.size() / 2);
            this.gpsPoints = gpsPoints;
            // The animation is started without a callback, so onFinish is not triggered from this
            // path.
            this.fitCameraToPoints(gpsPoints, true);

            // getResources needs the fragment to be attached, so the markers are skipped if the
            // callback arrives while detached.
            if (isAdded()) {
                /**绘制开始点*/
                BitmapDescriptor startIcon = BitmapDescriptorFactory.fromBitmap(DensityUtil.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.running_result_start), DensityUtil.dpToPx(19), DensityUtil.dpToPx(22)));
                // Start and end markers are placed 0.00003 degrees south and 0.00001 degrees west
                // of the first and last GPS points, and their icons are scaled to fixed dp sizes.
                LatLng startMapLatlng = new LatLng(gpsPoints.get(0).latitude - 0.00003, gpsPoints.get(0).longitude - 0.00001);
                MarkerOptions startMapOption = new MarkerOptions().position(startMapLatlng).icon(startIcon);
                aMap.addMarker(startMapOption);
                /**绘制结束点*/
                BitmapDescriptor endIcon = BitmapDescriptorFactory.fromBitmap(DensityUtil.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.running_result_end), DensityUtil.dpToPx(27), DensityUtil.dpToPx(31)));
                LatLng finishLatlng = new LatLng(gpsPoints.get(gpsPoints.size() - 1).latitude - 0.00003, gpsPoints.get(gpsPoints.size() - 1).longitude - 0.00001);
                MarkerOptions finishOption = new MarkerOptions().position(finishLatlng).icon(endIcon);
                aMap.addMarker(finishOption);
            }
        }

        ArrayList<ArrayList<LatLng>> noGPSPoints = runningGPSInfoBean.noGpsPoints;
        // Segments with fewer than two points are skipped, because a polyline needs two points to
        // draw anything.
        if (noGPSPoints.size() > 0) {
            //绘制虚线
            for (int i = 0; i < noGPSPoints.size(); i++) {
                //绘制跑步轨迹点附近无gps点，绘制虚线
                if (noGPSPoints.get(i).size() >= 2) {
                    // zIndex 11 draws these grey dashed lines above the coloured trace at 10.
                    PolylineOptions dottedLinePolyline = new PolylineOptions()
                            .width(18)
                            .zIndex(11)
                            .setDottedLine(true)
                            .color(0xffBFBFBF)
                            .addAll(noGPSPoints.get(i));
                    aMap.addPolyline(dottedLinePolyline);
                }
            }
        }

    }

    /**
     * 绘制轨迹线：前段为纯色，后段为渐变色
     *
     * @param points      轨迹点
     * @param color1      起始颜色
     * @param color2      过渡颜色
     * @param color3      结束颜色
     * @param isGradually 为true时从一半处开始渐变，否则从四分之三处开始
     */
    public void drawGradientPolyline(ArrayList<LatLng> points, String color1, String color2, String color3, boolean isGradually) {
        // Split index: for 10 points with isGradually true it is 5, and with false it is 7.
        int gradualIndex = 0;
        if (isGradually) {
            gradualIndex = points.size() / 2;
        } else {
            gradualIndex = (points.size() * 3) / 4;
        }
        // The solid part covers indices 0 through gradualIndex inclusive, and the gradient part
        // starts at gradualIndex. The two lines share that point, so they join without a gap. For
        // 10 points: solid covers 0 to 5 and gradient covers 5 to 9.
        PolylineOptions polyline = new PolylineOptions().width(18)
                .zIndex(10)
                .color(Color.parseColor(color1))
                .addAll(points.subList(0, gradualIndex + 1));
        aMap.addPolyline(polyline);

        List<Integer> colorValues = new ArrayList<Integer>();
        // Each colour is repeated size / 2 / 3 times using integer division. 10 points give 1 of
        // each, 3 values in all; 12 points give 2 of each, 6 values. Fewer than 6 points give 0,
        // so the list is empty.
        for (int i = 0; i < points.size() / 2 / 3; i++) {
            colorValues.add(Color.parseColor(color1));
        }
        for (int i = 0; i < points.size() / 2 / 3; i++) {
            colorValues.add(Color.parseColor(color2));
        }
        for (int i = 0; i < points.size() / 2 / 3; i++) {
            colorValues.add(Color.parseColor(color3));
        }

        // useGradient makes AMap blend across the colorValues along the line instead of using one
        // flat colour.
        PolylineOptions gradientPolyline = new PolylineOptions().width(18)
                .zIndex(10)
                .colorValues(colorValues)
                .useGradient(true)
                .addAll(points.subList(gradualIndex, points.size()));
        aMap.addPolyline(gradientPolyline);

    }

    /**
     * Stores the per-kilometer entities and turns their coordinates into trackPoints. Every entry
     * except the last is always added; the last is added only when distance is within 0.1 of a
     * whole number.
     */
    @Override
    public void onPerKilometerLoaded(ArrayList<RunningPerKilometerEntity> entities) {
        if (null != entities) {
            if (null != entities && entities.size() > 0) {
                kilometerEntities = entities;

                // Example: distance 5.05 gives distanceInt 5 and differVal 0.05, so the last point
                // is kept. Distance 5.3 gives 0.3, so it is dropped.
                int distanceInt = (int) distance; //取整
                double differVal = distance - distanceInt;

                for (int i = 0; i < entities.size(); i++) {
                    if (i != (entities.size() - 1)) {
                        LatLng point = new LatLng(entities.get(i).getLatitude(), entities.get(i).getLongitude());
                        trackPoints.add(point);
                    } else {
                        // 最后一个点只在距离接近整公里时加入
                        if (differVal < 0.1) {
                            LatLng point = new LatLng(entities.get(i).getLatitude(), entities.get(i).getLongitude());
                            trackPoints.add(point);
                        }

                    }

                }


            }
        }
    }

    /**
     * Fills the four result fields and the share strings from the entity, and saves distance for
     * onPerKilometerLoaded. A null entity leaves everything unchanged.
     */
    @Override
    public void showResultInfo(RunningResultInfoEntity entity) {
        if (null != entity) {
            if (entity.getDistance() <= 1) {
            }

            distance = entity.getDistance();

            distanceText.setText(RunningFormatter.formatDistance(entity.getDistance()));
            totalTimeText.setText(RunningFormatter.formatTime(entity.getTotalTime()));
            double totalEnergy = entity.getTotalCostEnergy();

            calorieText.setText(RunningFormatter.formatCalorie(totalEnergy));
            // Integer division truncates the total time passed to the pace formatter, for example
            // 1805400 becomes 1805. The formatted time above uses the value before this division.
            int totalTime = entity.getTotalTime().intValue() / 1000;

            speedText.setText(ScreenUtil.formatPace(totalTime, entity.getDistance()));

            //设置数据给分享用的数据
            distanceStr = RunningFormatter.formatDistance(entity.getDistance());
            totalTimeStr = RunningFormatter.formatTime(entity.getTotalTime());
            speedStr = ScreenUtil.formatPace(totalTime, entity.getDistance());
            calorieStr = RunningFormatter.formatCalorie(totalEnergy);


        }
    }

    @Override
    public void applyCityTheme(CityBean cityBean) {

    }

    /**
     * Turns off every gesture and on-screen control so the map works as a still picture for the
     * screenshot, and moves the logo to the bottom left.
     */
    private void setupMap(AMap aMap) {
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);//地图截图底部左下角
        uiSettings.setZoomControlsEnabled(false);//取消放大缩小按钮
        uiSettings.setCompassEnabled(false);//取消指南针
        uiSettings.setMyLocationButtonEnabled(false);//取消  定位按钮
        uiSettings.setScrollGesturesEnabled(false);//滑动地图
        uiSettings.setZoomGesturesEnabled(false);//放大缩小
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        aMap.setOnMapLoadedListener(this);//地图加载完成
    }

    /**
     * app需要地图沿着轨迹执行自适应
     * 将所有给定点移动到地图中心位置，并缩放至合适的等级
     *
     * @param points
     * @param animated
     */
    private void fitCameraToPoints(ArrayList<LatLng> points, boolean animated) {
        // The first point seeds the bounds, so the list must not be empty. The caller only passes
        // lists of at least two points.
        double minX = points.get(0).longitude;
        double maxX = points.get(0).longitude;
        double minY = points.get(0).latitude;
        double maxY = points.get(0).latitude;

        // Order does not matter here; every point widens the min and max longitude (X) and
        // latitude (Y) as needed.
        for (int i = points.size() - 1; i >= 0; i--) {
            LatLng point = points.get(i);
            if (point.longitude > maxX) {
                maxX = point.longitude;
            }
            if (point.longitude < minX) {
                minX = point.longitude;
            }
            if (point.latitude > maxY) {
                maxY = point.latitude;
            }
            if (point.latitude < minY) {
                minY = point.latitude;
            }
        }

        // Zoom is chosen from the corner-to-corner distance of the box. The centre is the box
        // midpoint, which can differ from the middle GPS point set earlier.
        float zoomLevel = calculateZoom(minX, maxX, minY, maxY);
        // The corner fields are stored here, and the camera move below uses only the centre and
        // zoom.
        northEastLatLng = new LatLng(maxY, maxX);
        southWestLatLng = new LatLng(minY, minX);
        LatLng centerPoint = new LatLng((maxY + minY) / 2, (maxX + minX) / 2);
        this.centerLatLng = centerPoint;
        this.zoomLevel = zoomLevel;
        animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(centerPoint, zoomLevel, 0, 0)), null, false);
    }

    /**
     * 计算按给定的经纬度需要地图放到的缩放级别
     *
     * @param minX
     * @param maxX
     * @param minY
     * @param maxY
     * @return
     */
    private float calculateZoom(double minX, double maxX, double minY, double maxY) {
        // Counts the thresholds, in descending order, that are at least the box diagonal in
        // metres, stopping at the first smaller one, then adds 5.2. Example: a 3000 m diagonal
        // passes nine thresholds from 1000000 down to 5000 and stops at 2000, giving 14.2. A 0 m
        // diagonal passes all 17, giving 22.2. Anything over 1000000 gives 5.2.
        int[] distanceThresholds = {1000000, 500000, 200000, 100000, 50000, 30000, 20000, 10000, 5000, 2000, 1000, 500, 200, 100, 50, 25, 10};
        // The diagonal is the straight-line distance in metres between the south-west and
        // north-east corners, rounded down to an int.
        int diagonalMeters = (int) Math.floor(AMapUtils.calculateLineDistance(new LatLng(minY, minX), new LatLng(maxY, maxX)));
        int zoom = 0;
        for (int i = 0; i < distanceThresholds.length; i++) {
            if (distanceThresholds[i] < diagonalMeters) {
                break;
            }
            zoom += 1;
        }
        return zoom + 5.2F;
    }

    /**
     * Animations last 500 ms and ignore the callback, unless isMoveToCurrentLocation is true. In
     * that case they last 1000 ms and the callback is passed on to AMap.
     */
    private void animateCamera(CameraUpdate cameraUpdate, AMap.CancelableCallback callback, boolean isMoveToCurrentLocation) {
        long cameraAnimationDuration = 500;
        if (isMoveToCurrentLocation) {
            cameraAnimationDuration = 1000;
            aMap.animateCamera(cameraUpdate, cameraAnimationDuration, callback);
        } else {
            aMap.animateCamera(cameraUpdate, cameraAnimationDuration, null);

        }

    }


    /**
     * CancelableCallback completion: takes the screenshot once a camera animation that was given
     * this fragment as its callback finishes.
     */
    @Override
    public void onFinish() {
        requestMapScreenShot();
    }

    /**
     * If such an animation is interrupted, the camera animates again to the stored centre and
     * zoom, this time without a callback.
     */
    @Override
    public void onCancel() {
        animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(centerLatLng, zoomLevel, 0, 0)), null, false);
    }

    /**
     * Waits one second after load before asking for the screenshot through handler message 100,
     * giving time for the drawn polylines and camera animation to appear first.
     */
    @Override
    public void onMapLoaded() {
        handler.sendEmptyMessageDelayed(100, 1000);
    }


    public void requestMapScreenShot() {
        // 延迟消息可能在视图销毁后才到达
        if (aMap != null) {
            // The bitmap arrives asynchronously through this fragment's OnMapScreenShotListener
            // methods below.
            aMap.getMapScreenShot(this);
        }
    }

    /**
     * This single-argument overload does nothing; the switch to the image is done in the
     * two-argument overload.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap) {

    }

    /**
     * The status argument is not checked; any non-null bitmap replaces the map.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap, int status) {
        if (bitmap != null) {
            mapChatImage.setImageBitmap(bitmap);
            mapChatImage.setVisibility(View.VISIBLE);
            loadingMapView.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the map view's space in the layout, so the image
            // and the surrounding views do not move.
            mapView.setVisibility(View.INVISIBLE);
        }
    }
}
