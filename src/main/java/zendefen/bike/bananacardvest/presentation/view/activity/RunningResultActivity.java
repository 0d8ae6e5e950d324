/*
 * Shows one finished run: loads its record through RunningResultPresenter, draws the GPS track on
 * a map with all gestures off, and turns a map screenshot into the first page of an image pager,
 * with the run's own photos on the following pages. Loading starts in onCreate, either locally or
 * after a network download. The presenter then calls back showResultInfo, which builds cacheKey,
 * and drawRunningTrace, which draws the track and schedules a screenshot. Worker threads decode
 * files, blur a backdrop and save the map image, and they return results only through the
 * main-thread handler. That handler updates imageItems, the pager and shareReady. Once shareReady
 * is set, the share overlay can be opened and its captured image sent to WeChat, QQ or Weibo, or
 * saved to the album.
 */
package zendefen.bike.bananacardvest.presentation.view.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.dreamheart.autoscalinglayout.ASRelativeLayout;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.model.preference.AppPreferences;
import zendefen.bike.bananacardvest.model.model.weibo.WeiboTokenKeeper;
import zendefen.bike.bananacardvest.model.model.card.CardType;
import zendefen.bike.bananacardvest.model.model.cardnetwork.CardNetworkDispatch;
import zendefen.bike.bananacardvest.model.model.cardnetwork.callback.RunningDetailDownloadCallback;
import zendefen.bike.bananacardvest.model.model.city.CityBean;
import zendefen.bike.bananacardvest.model.model.image.ResultImageItem;
import zendefen.bike.bananacardvest.model.model.database.core.RunningPerKilometerEntity;
import zendefen.bike.bananacardvest.model.model.database.core.RunningResultInfoEntity;
import zendefen.bike.bananacardvest.model.model.runningmap.RunningGPSInfoBean;
import zendefen.bike.bananacardvest.presentation.presenter.RunningResultPresenter;
import zendefen.bike.bananacardvest.presentation.common.BaseApplication;
import zendefen.bike.bananacardvest.presentation.common.BitmapUtil;
import zendefen.bike.bananacardvest.presentation.common.Constant;
import zendefen.bike.bananacardvest.presentation.common.DensityUtil;
import zendefen.bike.bananacardvest.presentation.common.FileUtils;
import zendefen.bike.bananacardvest.presentation.common.ScreenUtil;
import zendefen.bike.bananacardvest.presentation.common.format.RunningFormatter;
import zendefen.bike.bananacardvest.presentation.module.AppModule;
import zendefen.bike.bananacardvest.presentation.view.contract.RunningResultView;
import zendefen.bike.bananacardvest.presentation.view.component.blur.BitmapBlurHelper;
import zendefen.bike.bananacardvest.presentation.view.component.imageEdit.ImageEditEvent;
import zendefen.bike.bananacardvest.presentation.view.component.roundedimageview.RoundedImageView;
import zendefen.bike.bananacardvest.presentation.view.component.viewPagerIndicator.IconPageIndicator;
import zendefen.bike.bananacardvest.presentation.view.component.viewPagerIndicator.ViewPagerAdapter;
import zendefen.bike.bananacardvest.presentation.view.dialog.CommonDialog;
import zendefen.bike.bananacardvest.presentation.view.dialog.PicModeSelectView;

/**
 * The map camera, map-loaded and map-screenshot listener interfaces let the activity be passed to
 * AMap as its own listener, and RunningResultView is the set of callbacks the presenter uses to
 * deliver the record, the track and the city theme.
 */
public class RunningResultActivity extends Activity implements View.OnClickListener,
        AMap.CancelableCallback, AMap.OnMapLoadedListener, AMap.OnMapScreenShotListener, RunningResultView {

    /**
     * Static, so every instance of this activity shares one QQ API object; initViews replaces it
     * on each creation and onDestroy sets it to null.
     */
    private static Tencent tencentApi;
    private ViewPagerAdapter pagerAdapter;
    private ViewPager pager;
    private IconPageIndicator pageIndicator;
    private RelativeLayout shareLayout;
    private RelativeLayout shareContent;
    //截屏视图
    private RoundedImageView shareBg;
    private ASRelativeLayout mapResultLayout;
    private PicModeSelectView picModeSelectView;
    private CommonDialog overrideDialog;
    private CommonDialog deleteDialog;
    //地图
    private MapView mapView;
    //轮播图
    private ASRelativeLayout pagerLayout;

    private RunningResultPresenter presenter;

    /**
     * Starts from the intent extra, then showResultInfo overwrites it from the record's course
     * week; when true, GET_MAP_SCREENSHOT takes a new screenshot even if a cached map file exists.
     */
    private boolean isSensorRun;
    /**
     * Read with a default of 0 here, while handleIntent reads the same extra with a default of -1
     * to decide whether to sync; the value goes to the presenter and to the picture selector.
     */
    private long resultId;
    /**
     * Built in showResultInfo from the presenter prefix, the total seconds and the start time; it
     * names the cached map image, the share image file and the folder of the run's photos, so any
     * path built before showResultInfo runs uses this initial value.
     */
    private String cacheKey = "";
    private double distance;
    /**
     * These four texts are formatted in showResultInfo and copied into every ResultImageItem that
     * setShareBitmap or the image-edit handler creates, so items built before the record loads
     * carry the initial null values.
     */
    private String distanceText;
    private String timeText;
    private String lessonText;
    private String energyText;

    /**
     * Receives QQ share results, both from shareToQQ and from the results forwarded in
     * onActivityResult.
     */
    private QqShareListener shareListener;
    /**
     * Created in initWeibo; onNewIntent passes Weibo's returning intents to it, and shareToWeibo
     * sends through it.
     */
    private IWeiboShareAPI weiboShareApi;
    private float density;
    /**
     * Set only by launchFromOtherProcess; it triggers the result sync in handleIntent and the
     * opening of UpgradeActivity when back leaves this screen.
     */
    boolean fromOtherProcess;
    private int retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_running_result);

        WindowManager windowManager = getWindowManager();
        // Display sizes in pixels; they must be read before initViews, which uses screenWidth to
        // size the map area, and calculateZoomLevel later uses it to choose its zoom offset.
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();

        density = this.getResources().getDisplayMetrics().density;

        // initViews must run first, because it creates presenter, which fetchRunningResult
        // needs for a local load.
        initViews(savedInstanceState);
        // With a local record the presenter starts loading at once; otherwise a download starts
        // and its callback begins the load later.
        fetchRunningResult();
        handleIntent();

        // Registering with the event bus routes ImageEditEvent to onEventMainThread; onDestroy
        // undoes both registrations.
        BaseApplication.addActivity(this);
        BaseApplication.registerEventBus(this);
    }

    /**
     * Reads the extras that launchFromOtherProcess sets. A missing resultId yields -1 and skips
     * the sync. The running_end_first flag is cleared on the first visit whatever the entrance, so
     * onFirstRunningEnd fires only when that first visit carries entrance 100.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            fromOtherProcess = intent.getBooleanExtra("otherProcess", false);
            if (fromOtherProcess) {
                long syncResultId = intent.getLongExtra("resultId", -1);
                if (syncResultId != -1) AppModule.getInstance().getCardManager().syncRunningResult(syncResultId);
            }

            /**
             * 第一次结束跑步时
             */
            runEntrance = intent.getIntExtra("run_entrace", 0);
            AppPreferences appPreferences = AppPreferences.getInstance(this);
            boolean first = appPreferences.getBoolean("running_end_first", true);
            if (first) {
                appPreferences.putBoolean("running_end_first", false);
                appPreferences.commit();
                if (runEntrance == 100) {
                    AppModule.getInstance().getFirstRunModule().onFirstRunningEnd();
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView expects the host activity's lifecycle calls to be forwarded; these calls pair
        // with mapView.onCreate in initViews and mapView.onDestroy in onDestroy.
        if (mapView != null)
            mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null)
            mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the map state in the same bundle that initViews passes to mapView.onCreate when
        // the activity is recreated.
        if (mapView != null)
            mapView.onSaveInstanceState(outState);
    }

    /**
     * Binds every view and listener, sets up the pager, the map and its mask polygon, and shows
     * the first-visit tips. It then creates the presenter, requests the city theme and creates the
     * QQ and Weibo APIs, all of which must exist before onCreate calls fetchRunningResult.
     */
    private void initViews(Bundle savedInstanceState) {
        // 轮播区域
        pagerAdapter = new ViewPagerAdapter(this);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        // Leaves a 20-pixel gap between pager pages.
        pager.setPageMargin(20);

        pageIndicator = (IconPageIndicator) findViewById(R.id.indicator);
        // 设置ViewPager
        pageIndicator.setViewPager(pager);

        pagerLayout = (ASRelativeLayout) findViewById(R.id.pager_layout);

        // 地图区域
        mapResultLayout = (ASRelativeLayout) findViewById(R.id.map_result_layout);
        // Calls the layout's size callback directly, with screenWidth as both the new width and
        // height and 400 as both old sizes, before any real layout pass has run.
        mapResultLayout.onSizeChanged(screenWidth, screenWidth, 400, 400);
        mapView = (MapView) findViewById(R.id.result_bmapView);

        // mapView.onCreate is skipped when a file exists at the cache path for the current
        // cacheKey; showResultInfo has not run yet, so the check uses the key's initial value.
        if (!new File(Constant.getMapCachePath(cacheKey)).exists())
            mapView.onCreate(savedInstanceState);

        // getMap runs even when mapView.onCreate was skipped; configureMap needs the aMap field
        // assigned here.
        aMap = mapView.getMap();
        configureMap(aMap);

        mapView.setBackgroundColor(Color.parseColor("#ffffff"));

        // The four corners of a fixed latitude/longitude rectangle, listed in order around its
        // edge. The polygon sits at zIndex 9 with half-transparent white fill and stroke, below
        // the route lines at 10 and the gap lines at 11, so it fades the base map but not the
        // track.
        LatLng northwest = new LatLng(58.63927, 69.790399);
        LatLng southwest = new LatLng(9.394949, 69.790399);
        LatLng southeast = new LatLng(9.394949, 144.343144);
        LatLng northeast = new LatLng(58.63927, 144.343144);
        maskPoints = new ArrayList<>();
        maskPoints.add(northwest);
        maskPoints.add(southwest);
        maskPoints.add(southeast);
        maskPoints.add(northeast);
        PolygonOptions polygonOption = new PolygonOptions()
                .addAll(maskPoints).zIndex(9).strokeWidth(2)
                .strokeColor(0x7FFFFFFF).fillColor(0x7FFFFFFF);
        aMap.addPolygon(polygonOption);

        // The same resultId is given to the presenter created further down, so it must be read
        // before that point.
        resultId = getIntent().getLongExtra("resultId", 0);
        // This is only a starting value; showResultInfo replaces it once the record arrives.
        isSensorRun = getIntent().getBooleanExtra("is_sensor_run",false);
        // 跑步界面
        runningResultLayout = (RelativeLayout) findViewById(R.id.running_result_layout);
        bottomCtrlLayout = (RelativeLayout) findViewById(R.id.bottom_ctrol_layout);
        // 分享区域
        shareLayout = (RelativeLayout) findViewById(R.id.result_share_layout);
        shareContent = (RelativeLayout) findViewById(R.id.result_share_content);
        shareContent.setOnClickListener(this);
        // Returning true consumes every touch that the overlay's clickable children do not take,
        // so the result views beneath the overlay do not react while it is shown.
        shareLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        shareBg = (RoundedImageView) findViewById(R.id.share_bg);
        cityImg = (ImageView) findViewById(R.id.city_img);
        cityImgShare = (ImageView) findViewById(R.id.city_img_share);
        bottomView = (LinearLayout) findViewById(R.id.bottom_view);
        shareAnimView = (ImageView) findViewById(R.id.share_anim_view);
        backAlphaView = (ImageView) findViewById(R.id.back_alpha_view);
        backAlphaView.setOnClickListener(this);
        resultCloseShare = (LinearLayout) findViewById(R.id.result_close_share);
        resultCloseShare.setOnClickListener(this);
        sharePyq = (LinearLayout) findViewById(R.id.share_pyq);
        sharePyq.setOnClickListener(this);
        shareWx = (LinearLayout) findViewById(R.id.share_wx);
        shareWx.setOnClickListener(this);
        shareWeibo = (LinearLayout) findViewById(R.id.share_weibo);
        shareWeibo.setOnClickListener(this);
        shareQq = (LinearLayout) findViewById(R.id.share_qq);
        shareQq.setOnClickListener(this);
        shareBc = (LinearLayout) findViewById(R.id.share_bc);
        shareBc.setOnClickListener(this);

        timeView = (TextView) findViewById(R.id.running_result_time);

        shareRunData = (LinearLayout) findViewById(R.id.share_run_data);
        shareRunData.setOnClickListener(this);
        photoRunData = (LinearLayout) findViewById(R.id.photo_run_data);
        photoRunData.setOnClickListener(this);
        firstTipsView = (LinearLayout) findViewById(R.id.first_tips_view);
        //首次进入跑步结果页出现帮助页
        AppPreferences appPreferences = AppPreferences.getInstance(this);
        // The flag defaults to true and is cleared the first time it is read, so the help overlay
        // appears on the first visit only, whether or not the user taps it away.
        boolean first = appPreferences.getBoolean("running_result_first", true);
        if (first) {
            firstTipsView.setVisibility(View.VISIBLE);
            appPreferences.putBoolean("running_result_first", false);
            appPreferences.commit();
        } else {
            firstTipsView.setVisibility(View.GONE);
        }

        firstTipsView.setOnClickListener(this);
        picModeSelectView = (PicModeSelectView) findViewById(R.id.pic_mode_select_view);

        resultCloseLayout = (LinearLayout) findViewById(R.id.result_close_layout);
        resultCloseLayout.setOnClickListener(this);
        resultDelete = (LinearLayout) findViewById(R.id.result_delete);
        resultDelete.setOnClickListener(this);

        // The presenter is built with resultId; loadCityTheme leads to applyCityTheme, which needs
        // cityImg, cityImgShare and runningResultLayout, and those are all bound above.
        presenter = new RunningResultPresenter(this, resultId);
        presenter.initialize();
        presenter.loadCityTheme();

        //QQ

        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        shareListener = new QqShareListener();

        // weiboShareApi must exist before onNewIntent or a share button can use it.
        initWeibo(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        weiboShareApi.handleWeiboResponse(intent, new WeiboReceiveActivity());
    }

    /**
     * Rebuilds the pager list. The share item always sits at index 0. A worker thread then reads
     * one item per file in the run's photo folder and posts them with FETCH_RUNNING_RESULT, which
     * puts them after the share item and refreshes the pager on the main thread.
     */
    private void setShareBitmap(Bitmap shareBitmap, final boolean isCaptured, final boolean isPlaceholder) {
        // imageItems becomes null only in onDestroy, so the checks let a late call run without
        // touching the list.
        if (imageItems != null) {
            imageItems.clear();
        }
        ResultImageItem shareItem = new ResultImageItem();
        shareItem.isShare = true;
        shareItem.bitmap = shareBitmap;
        shareItem.distanceText = distanceText;
        shareItem.timeText = timeText;
        shareItem.lessonText = lessonText;
        shareItem.energyText = energyText;
        shareItem.isCaptured = isCaptured;
        shareItem.isPlaceholder = isPlaceholder;
        if (imageItems != null) {
            imageItems.add(shareItem);
        }
        // Decoding every photo file can be slow, so the folder scan runs off the main thread; each
        // file is decoded at full size, and a file that BitmapFactory cannot decode gives an item
        // with a null bitmap.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ResultImageItem> photoItems = new ArrayList<ResultImageItem>();
                // The run's photos are found only after showResultInfo has set cacheKey, because
                // the folder name includes it.
                String cameraPicsDir = Constant.Dir.RUNNING + cacheKey + "/";
                File picDir = new File(cameraPicsDir);
                if (picDir.exists()) {
                    ArrayList<String> bitmapPaths = FileUtils.listFilePaths(cameraPicsDir);
                    if (bitmapPaths != null && bitmapPaths.size() > 0) {
                        for (int position = 0; position < bitmapPaths.size(); position ++) {
                            Bitmap bitmap = BitmapFactory.decodeFile(bitmapPaths.get(position));
                            ResultImageItem photoItem = new ResultImageItem();
                            photoItem.isShare = false;
                            photoItem.bitmap = bitmap;
                            photoItem.distanceText = distanceText;
                            photoItem.timeText = timeText;
                            photoItem.lessonText = lessonText;
                            photoItem.energyText = energyText;
                            photoItem.isCaptured = false;
                            photoItem.isPlaceholder = false;
                            photoItems.add(photoItem);
                        }
                    }
                }
                // The list is posted even when it is empty, so FETCH_RUNNING_RESULT still removes
                // older photo items that follow the share item.
                if(handler != null)
                    handler.obtainMessage(FETCH_RUNNING_RESULT, photoItems).sendToTarget();
            }
        }).start();

        // The blurred backdrop is built only for a map image or a placeholder. The call from
        // showResultInfo passes neither, so shareReady stays false until a screenshot, a cached
        // map image, the no-route case or a failed download calls again.
        if(shareBitmap != null || isPlaceholder) {
            // The view is read on the main thread; its size and position are copied into final
            // locals so the worker never touches the view.
            snapshot = captureView(runningResultLayout);
            final int width = runningResultLayout.getMeasuredWidth();
            final int height = runningResultLayout.getMeasuredHeight();
            final int x = runningResultLayout.getLeft();
            final int y = runningResultLayout.getTop();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // An unmeasured layout reports a width of 0, and in that case no blur is made
                    // and SHARE_READY is never sent.
                    if(width > 0 && height >0){
                        Bitmap blurred = blurBitmap(snapshot,width,height, x, y);

                        if(handler != null){
                            Message msg = handler.obtainMessage();
                            msg.what = SHARE_READY;
                            msg.obj = blurred;
                            // After the 500 ms delay the handler sets the blurred image as
                            // shareLayout's background and sets shareReady, which unlocks the
                            // share button.
                            handler.sendMessageDelayed(msg,500);
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Draws the bitmap into a half-size ARGB canvas, shifted by half of the view's left and top
     * offset and scaled by 0.5 with bitmap filtering, then passes the result to BitmapBlurHelper
     * with radius 48. For example, a 1080x1920 view gives a 540x960 image.
     */
    private Bitmap blurBitmap(Bitmap bitmap,int width,int height, int offsetX, int offsetY){

        Bitmap scaledBitmap = Bitmap.createBitmap((int)(width/2f),(int)(height/2f), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(scaledBitmap);

        // The translate comes before the scale, so the offset is in output pixels: a view whose
        // top is 200 moves the drawing up by 100 rows of the half-size bitmap.
        canvas.translate(-offsetX/2f, -offsetY/2f);
        canvas.scale(1f / 2f, 1f / 2f);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        scaledBitmap = BitmapBlurHelper.blur(scaledBitmap, 48, true);
        return scaledBitmap;
    }

    /**
     * 接收图片编辑的事件
     * @param event
     */
    public void onEventMainThread(ImageEditEvent event) {
        if(event.result != null){
            if(pagerAdapter != null){
                if(imageItems != null && imageItems.size() > 0){
                    if(imageItems.size() > 1)
                        imageItems.remove(1);
                    String cameraPicsDir = Constant.Dir.RUNNING + cacheKey + "/";
                    File picDir = new File(cameraPicsDir);
                    if(picDir.exists()){
                        ArrayList<String> bitmapPaths = FileUtils.listFilePaths(cameraPicsDir);
                        if(bitmapPaths != null && bitmapPaths.size() > 0){
                            for(int position = 0;position < bitmapPaths.size(); position ++){
                                // Unlike setShareBitmap, the photos here are decoded on the main
                                // thread.
                                Bitmap bitmap = BitmapFactory.decodeFile(bitmapPaths.get(position));
                                ResultImageItem photoItem = new ResultImageItem();
                                photoItem.isShare = false;
                                photoItem.bitmap = bitmap;
                                photoItem.distanceText = distanceText;
                                photoItem.timeText = timeText;
                                photoItem.lessonText = lessonText;
                                photoItem.energyText = energyText;
                                imageItems.add(photoItem);
                            }
                        }
                    }
                }
                pagerAdapter.setItems(imageItems);
                pagerAdapter.notifyDataSetChanged();

                pageIndicator.notifyDataSetChanged();
                // Jumping to the last page brings the most recently appended photo into view.
                pager.setCurrentItem(pagerAdapter.getCount() - 1);
                // The indicator shows only when at least one photo follows the share item.
                if (pagerAdapter.getCount() <= 1) {
                    pageIndicator.setVisibility(View.GONE);
                } else {
                    pageIndicator.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        BaseApplication.removeActivity(this);
        BaseApplication.unregisterEventBus(this);

        AppModule.getInstance().getCardManager().release();

        if (presenter != null)
            presenter.release();

        if (pagerAdapter != null) {
            pagerAdapter = null;
        }
        if(pager != null){
            pager = null;
        }

        if(imageItems != null){
            imageItems.clear();
            imageItems = null;
        }

        if (aMap != null) {
            // Clearing the map removes the mask polygon, route lines and markers added here before
            // the map view receives its final onDestroy.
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
        if (routePoints != null) {
            routePoints.clear();
            routePoints = null;
        }
        if (maskPoints != null) {
            maskPoints.clear();
            maskPoints = null;
        }
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (runningResultLayout != null) {
            runningResultLayout.setDrawingCacheEnabled(false);
            runningResultLayout = null;
        }
        // This is the same bitmap that shareBg displays, and it is recycled only once the activity
        // is being destroyed.
        if (shareBitmap != null) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
        snapshot = null;
        mapResultLayout = null;
        cityImg = null;
        picModeSelectView = null;
        if (shareLayout != null) {
            shareLayout.setBackgroundDrawable(null);
            shareLayout = null;
        }
        overrideDialog = null;
        deleteDialog = null;
        tencentApi = null;
        weiboShareApi = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.result_close_layout:
                firstTipsView.setVisibility(View.GONE);
                UpgradeActivity.start(RunningResultActivity.this);
                finish();
                break;
            case R.id.result_delete:
                firstTipsView.setVisibility(View.GONE);
                // Deleting needs the calendar id and the start day that showResultInfo fills in,
                // so before the record loads, or when the record has no calendar id, only a toast
                // is shown.
                if (calendarId == 0 || "".equals(startTimeText)) {
                    ScreenUtil.showToast(this, "删除失败....");
                    return;
                }
                showDeleteDialog(calendarId,startTimeText);
                break;
            case R.id.photo_run_data: // 设置拍照上传
                MobclickAgent.onEvent(this, "RunningResult_choose_photo");
                firstTipsView.setVisibility(View.GONE);

                // More than one page means at least one photo already follows the share item, so
                // replacing it is confirmed first.
                int page = (pagerAdapter != null ? pagerAdapter.getCount() : 0);
                if (page > 1) {
                    showOverrideDialog();
                } else {
                    // The photo path is built when the button is tapped, so it uses the cacheKey
                    // that is current at that moment.
                    photoPath = Constant.getPhotoPath(cacheKey);
                    picModeSelectView.show(resultId, photoPath);
                }
                break;
            case R.id.share_run_data:
                firstTipsView.setVisibility(View.GONE);

                // shareReady turns true only after SHARE_READY has applied the blurred backdrop.
                if (!shareReady) {
                    ScreenUtil.showToast(RunningResultActivity.this, getResources().getString(R.string.running_result_no_ready_share));
                    return;
                }
                // The open and close paths share one animator field, and each cancels the previous
                // one; because the cancel callbacks are empty, visibility changes already made by
                // the cancelled fade stay in place.
                if (animator != null) {
                    animator.cancel();
                }

                // Fades shareAnimView from opaque to clear over 800 ms as a flash; the overlay is
                // shown and the share image captured when the fade starts.
                animator = ObjectAnimator.ofFloat(shareAnimView, "alpha", 1.0f, 0.0f);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        shareAnimView.setVisibility(View.VISIBLE);
                        shareLayout.setVisibility(View.VISIBLE);
                        cityImgShare.setVisibility(View.VISIBLE);
                        bottomView.setVisibility(View.VISIBLE);
                        bottomCtrlLayout.setVisibility(View.GONE);
                        resultCloseLayout.setVisibility(View.GONE);
                        resultDelete.setVisibility(View.GONE);
                        pageIndicator.setVisibility(View.GONE);
                        // 保存成分享图
                        shareBitmap = captureView(runningResultLayout);
                        shareBg.setImageBitmap(shareBitmap);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        shareAnimView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                animator.setDuration(800);
                animator.start();
                break;
            case R.id.first_tips_view:
                firstTipsView.setVisibility(View.GONE);
                break;
            case R.id.back_alpha_view:
            // The dimmed backdrop and the close button both close the overlay with the same 300 ms
            // fade of shareLayout.
            case R.id.result_close_share:
                firstTipsView.setVisibility(View.GONE);
                if (animator != null) {
                    animator.cancel();
                }
                animator = ObjectAnimator.ofFloat(shareLayout, "alpha", 1.0f, 0.0f);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        cityImgShare.setVisibility(View.INVISIBLE);
                        bottomView.setVisibility(View.INVISIBLE);
                        bottomCtrlLayout.setVisibility(View.VISIBLE);
                        resultCloseLayout.setVisibility(View.VISIBLE);
                        resultDelete.setVisibility(View.VISIBLE);

                        if (pagerAdapter != null && pagerAdapter.getCount() > 1) {
                            pageIndicator.setVisibility(View.VISIBLE);
                        } else {
                            pageIndicator.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        shareLayout.setVisibility(View.GONE);
                        // Alpha is reset after hiding because the open path never sets
                        // shareLayout's alpha, so the next opening starts fully opaque.
                        shareLayout.setAlpha(1.0f);

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                animator.setDuration(300);
                animator.start();
                break;
            case R.id.share_pyq: // 朋友圈
                MobclickAgent.onEvent(this, "RunningResult_share_click");

                // Each share target reuses shareBitmap while it exists and is not recycled, and
                // otherwise captures runningResultLayout as it is drawn now.
                if (shareBitmap != null && !shareBitmap.isRecycled()) {
                    shareToWeChat(true, shareBitmap);
                } else {
                    shareBitmap = captureView(runningResultLayout);
                    shareToWeChat(true, shareBitmap);
                }
                break;
            case R.id.share_wx: // 微信好友
                MobclickAgent.onEvent(this, "RunningResult_share_click");

                if (shareBitmap != null && !shareBitmap.isRecycled()) {
                    shareToWeChat(false, shareBitmap);
                } else {
                    shareBitmap = captureView(runningResultLayout);
                    shareToWeChat(false, shareBitmap);
                }
                break;
            case R.id.share_weibo: // 微博
                MobclickAgent.onEvent(this, "RunningResult_share_click");
                if (shareBitmap != null && !shareBitmap.isRecycled()) {
                    shareToWeibo(WEIBO_SHARE_TEXT,shareBitmap);
                } else {
                    shareBitmap = captureView(runningResultLayout);
                    shareToWeibo(WEIBO_SHARE_TEXT,shareBitmap);
                }
                break;

            case R.id.share_qq:
                MobclickAgent.onEvent(this, "RunningResult_share_click");

                if (shareBitmap != null && !shareBitmap.isRecycled()) {
                    shareToQq(false, "香蕉打卡", shareBitmap);
                } else {
                    shareBitmap = captureView(runningResultLayout);
                    shareToQq(false, "香蕉打卡", shareBitmap);
                }
                break;
            case R.id.share_bc:
                MobclickAgent.onEvent(this, "RunningResult_share_click");
                // The album copy is named cacheKey + "_share.png" and goes in the share directory
                // for this run.
                String shareDir = Constant.getSharePath(cacheKey);
                String shareFileName = cacheKey + "_share.png";
                if (shareBitmap != null && !shareBitmap.isRecycled()) {
                    BitmapUtil.saveBitmapToAlbum(this, shareBitmap, true, shareDir, shareFileName);
                } else {
                    shareBitmap = captureView(runningResultLayout);
                    BitmapUtil.saveBitmapToAlbum(this, shareBitmap, true, shareDir, shareFileName);
                }
                break;
        }
    }

    /**
     * 弹出覆盖照片对话框
     */
    private void showOverrideDialog() {
        if (overrideDialog == null) {
            overrideDialog = new CommonDialog(this);
            overrideDialog.setContent(R.string.dialog_override_content);
            overrideDialog.setButtons(R.string.dialog_override_no, null
                    , R.string.dialog_override_yes, new CommonDialog.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            photoPath = Constant.getPhotoPath(cacheKey);
                            picModeSelectView.show(resultId, photoPath);
                        }
                    });
        }
        overrideDialog.show();
    }

    /**
     * The dialog is built once and kept, so its confirm callback keeps the calendar_id and date
     * from the first call; later calls reuse those values. Confirming deletes the running card and
     * closes the screen.
     */
    private void showDeleteDialog(final long calendar_id, final String date) {
        if (deleteDialog == null) {
            deleteDialog = new CommonDialog(this);
            deleteDialog.setContent(R.string.delete_result_card);
            deleteDialog.setButtons(R.string.delete_result_no, null
                    , R.string.delete_result_yes, new CommonDialog.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            AppModule.getInstance().getCardManager()
                                    .deleteCard(date, calendar_id,
                                            CardType.RUNNING, false);
                            finish();
                        }
                    });
        }
        deleteDialog.show();

    }
    @Override
    public void onBackPressed() {
        // The picture-mode selector is asked first, and if it consumes the back press nothing else
        // happens.
        if (picModeSelectView.handleBackPressed()) {
            return;
        }
        // While the share overlay is shown, back closes it with the same 300 ms fade as the close
        // button instead of leaving the screen.
        if (shareLayout.getVisibility() == View.VISIBLE) {
            if (animator != null) {
                animator.cancel();
            }
            animator = ObjectAnimator.ofFloat(shareLayout, "alpha", 1.0f, 0.0f);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    cityImgShare.setVisibility(View.INVISIBLE);
                    bottomView.setVisibility(View.INVISIBLE);
                    bottomCtrlLayout.setVisibility(View.VISIBLE);
                    resultCloseLayout.setVisibility(View.VISIBLE);
                    resultDelete.setVisibility(View.VISIBLE);
                    if (pagerAdapter != null && pagerAdapter.getCount() > 1) {
                        pageIndicator.setVisibility(View.VISIBLE);
                    } else {
                        pageIndicator.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    shareLayout.setVisibility(View.GONE);
                    shareLayout.setAlpha(1.0f);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.setDuration(300);
            animator.start();
        } else {
            super.onBackPressed();

            // Runs when back leaves the activity, not when it only closes the overlay.
            if (fromOtherProcess) {
                UpgradeActivity.start(RunningResultActivity.this);
            }
        }
    }

    /**
     * @param runningGPSInfoBean
     */
    @Override
    public void drawRunningTrace(RunningGPSInfoBean runningGPSInfoBean) {
        if (runningGPSInfoBean == null)
            return;

        if (new File(Constant.getMapCachePath(cacheKey)).exists())//有截图不再绘制
            return;

        ArrayList<LatLng> latlngs = runningGPSInfoBean.gpsPoints; // 绘制gps点
        if (latlngs != null && latlngs.size() >= 2) {
            PolylineOptions polylineOption;
            int nextLevel = 0;
            // fragments is a list of maps from pace level to points, and colorsFragment holds the
            // level for each fragment by position, so the level at i + 1 belongs to the next
            // fragment.
            ArrayList<HashMap<Integer, ArrayList<LatLng>>> fragments = runningGPSInfoBean.fragmentLatLngList;
            ArrayList<Integer> fragmentLevels = runningGPSInfoBean.colorsFragment;
            if (fragments != null && fragments.size() > 0) {
                for (int i = 0; i < fragments.size(); i++) {
                    HashMap<Integer, ArrayList<LatLng>> fragment = fragments.get(i);
                    // The next level is read only when the level list has an entry at i + 1; the
                    // last fragment falls back to 0.
                    if (fragmentLevels != null && fragmentLevels.size() - 1 >= i + 1) {
                        nextLevel = fragmentLevels.get(i + 1);
                    } else {
                        nextLevel = 0;
                    }
                    if (fragment != null && fragment.size() > 0) {
                        Iterator<Map.Entry<Integer, ArrayList<LatLng>>> iterator = fragment.entrySet().iterator();
                        while (iterator != null && iterator.hasNext()) {
                            Map.Entry<Integer, ArrayList<LatLng>> latEntry = iterator.next();
                            int key = latEntry.getKey();
                            ArrayList<LatLng> value = latEntry.getValue();
                            // A segment is drawn in its own level's colour. When the next
                            // fragment's level differs, the segment is drawn as a gradient from
                            // its own colour to the next level's colour, so the colour changes
                            // smoothly at the boundary.
                            if (key == RunningGPSInfoBean.LEVEL_FAST) {//hight
                                if (nextLevel == RunningGPSInfoBean.LEVEL_MIDDLE) {//middle gradient
                                    drawGradientPolyline(value,
                                            "#a2e36e", "#CDDCAA", "#ffdf48", true);
                                } else if (nextLevel == RunningGPSInfoBean.LEVEL_SLOW) {//middle gradient
                                    drawGradientPolyline(value,
                                            "#a2e36e", "#ffdf48", "#ff9457", true);
                                } else {
                                    polylineOption = new PolylineOptions().width(DensityUtil.dpToPx(7)).zIndex(10)
                                            .color(Color.parseColor("#a2e36e")).addAll(value);
                                    aMap.addPolyline(polylineOption);
                                }

                            } else if (key == RunningGPSInfoBean.LEVEL_MIDDLE) {//middle
                                if (nextLevel == RunningGPSInfoBean.LEVEL_FAST) {//middle gradient
                                    drawGradientPolyline(value,
                                            "#ffdf48", "#CDDCAA", "#a2e36e", true);
                                } else if (nextLevel == RunningGPSInfoBean.LEVEL_SLOW) {//middle gradient
                                    drawGradientPolyline(value,
                                            "#ffdf48", "#FFD390", "#ff9457", true);
                                } else {
                                    polylineOption = new PolylineOptions().width(DensityUtil.dpToPx(7)).zIndex(10)
                                            .color(Color.parseColor("#ffdf48")).addAll(value);
                                    aMap.addPolyline(polylineOption);
                                }

                            } else {//low
                                if (nextLevel == RunningGPSInfoBean.LEVEL_FAST) {//middle gradient
                                    drawGradientPolyline(value,
                                            "#ff9457", "#E6B944", "#a2e36e", false);
                                } else if (nextLevel == RunningGPSInfoBean.LEVEL_MIDDLE) {//middle gradient
                                    drawGradientPolyline(value,
                                            "#ff9457", "#CDDCAA", "#ffdf48", false);
                                } else {
                                    polylineOption = new PolylineOptions().width(DensityUtil.dpToPx(7)).zIndex(10)
                                            .color(Color.parseColor("#ff9457")).addAll(value);
                                    aMap.addPolyline(polylineOption);
                                }
                            }
                        }
                    }
                }
            } else {
                // Without fragment data, the whole track is drawn as one line in the fast-level
                // colour.
                polylineOption = new PolylineOptions().width(DensityUtil.dpToPx(7)).zIndex(10)
                        .color(Color.parseColor("#a2e36e")).addAll(latlngs);
                aMap.addPolyline(polylineOption);
            }

            //定位到中心
            centerLatLng = latlngs.get(latlngs.size() / 2);
            gpsPoints = latlngs;
            fitCameraToRoute(gpsPoints, true);

            // 绘制起终点图标
            BitmapDescriptor startDescriptor = BitmapDescriptorFactory.fromBitmap(
                    DensityUtil.scaleBitmap(BitmapFactory.decodeResource(
                                    this.getResources(), R.drawable.running_result_start),
                            DensityUtil.dpToPx(19), DensityUtil.dpToPx(22)));
            LatLng startp = new LatLng(latlngs.get(0).latitude,
                    latlngs.get(0).longitude);
            MarkerOptions startOptions = new MarkerOptions().position(startp)
                    .anchor(0.5f, 0.5f)
                    .icon(startDescriptor); // 开始图标
            aMap.addMarker(startOptions);

            BitmapDescriptor stopDescriptor = BitmapDescriptorFactory.fromBitmap(
                    DensityUtil.scaleBitmap(BitmapFactory.decodeResource(
                                    this.getResources(), R.drawable.running_result_end),
                            DensityUtil.dpToPx(27), DensityUtil.dpToPx(31)));
            LatLng stopp = new LatLng(latlngs.get(latlngs.size() - 1).latitude,
                    latlngs.get(latlngs.size() - 1).longitude);
            MarkerOptions stopOptions = new MarkerOptions().position(stopp)
                    .anchor(0.5f, 0.5f)
                    .icon(stopDescriptor); // 结束图标
            aMap.addMarker(stopOptions);


            // The 500 ms delay gives the map time to render the new overlays before the first
            // screenshot request; onMapScreenShot keeps asking again until a finished render
            // arrives.
            if (handler != null) {
                handler.sendEmptyMessageDelayed(GET_MAP_SCREENSHOT, 500);
            }
        } else {//无路线图仍然分享取景图
            // With no drawable track, a placeholder share item still leads to the blurred
            // backdrop, so sharing becomes available.
            setShareBitmap(null, true, true);
        }

        //断层
        ArrayList<ArrayList<LatLng>> mPoints = runningGPSInfoBean.noGpsPoints;
        // Each gap run with at least two points is drawn as a dotted grey line at zIndex 11, above
        // the route lines.
        if (mPoints.size() > 0) {
            for (int i = 0; i < mPoints.size(); i++) {
                if (mPoints.get(i).size() >= 2) {
                    PolylineOptions dotOptions = new PolylineOptions().width(DensityUtil.dpToPx(7)).zIndex(11)
                            .setDottedLine(true).color(Color.parseColor("#bfbfbf")).addAll(mPoints.get(i));
                    aMap.addPolyline(dotOptions);
                }
            }
        }
    }

    /**
     * Builds a colour list of size/2 copies of startColor followed by size/2 copies of endColor,
     * and lets the map interpolate between them. For example, 7 points give 3 start and 3 end
     * colours; the list is built from startColor and endColor only.
     */
    public void drawGradientPolyline(ArrayList<LatLng> points, String startColor, String middleColor, String endColor, boolean isPre) {

        int size = points.size();
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < size / 2; i++) {
            colors.add(Color.parseColor(startColor));
        }
        for (int i = 0; i < size / 2; i++) {
            colors.add(Color.parseColor(endColor));
        }

        PolylineOptions options = new PolylineOptions().width(DensityUtil.dpToPx(7)).zIndex(10)
                .colorValues(colors).useGradient(true);
        options.addAll(points);
        aMap.addPolyline(options);
    }

    private ArrayList<LatLng> routePoints = new ArrayList<>();
    /**
     * Holds the track that drawRunningTrace last drew; it is null until a track with at least two
     * points arrives.
     */
    private ArrayList<LatLng> gpsPoints = null;
    private ImageView backAlphaView;
    private LinearLayout resultCloseShare;

    @Override
    public void onPerKilometerLoaded(ArrayList<RunningPerKilometerEntity> kilometerEntities) {
    }

    @Override
    public void showResultInfo(RunningResultInfoEntity runningResultInfoEntity) {
        if (runningResultInfoEntity != null) {

            Integer courseWeek = runningResultInfoEntity.getCourse_week();
            // A null course week counts as 0, and only the value 1 marks a sensor run.
            int course_week = courseWeek == null ? 0 : courseWeek.intValue();
            if(course_week == 1){
                isSensorRun = true;
            }else{
                isSensorRun = false;
            }

            this.distance = runningResultInfoEntity.getDistance();
            double energy = runningResultInfoEntity.getTotalCostEnergy();
            // Integer division turns milliseconds into whole seconds, so 125,999 ms gives 125 s;
            // this value feeds the pace text and cacheKey.
            int time = runningResultInfoEntity.getTotalTime().intValue() / 1000; // 总时间--秒

            distanceText = RunningFormatter.formatDistance(runningResultInfoEntity.getDistance().doubleValue());
            timeText = RunningFormatter.formatTime(runningResultInfoEntity.getTotalTime());
            // The lesson name is used when it is non-empty; otherwise the slot shows the pace
            // computed from the seconds and the distance.
            if(runningResultInfoEntity.getLessonName() != null && !"".equals(runningResultInfoEntity.getLessonName())){
                lessonText = runningResultInfoEntity.getLessonName();
            }else{
                lessonText = ScreenUtil.formatPace(time,
                        runningResultInfoEntity.getDistance().doubleValue());
            }
            energyText = RunningFormatter.formatCalorie(energy); // 大卡
            timeView.setText(RunningFormatter.formatDateTime(runningResultInfoEntity.getEndTime().longValue()));

            // Without a calendar id the field keeps 0, and the delete button then only shows the
            // failure toast.
            if (runningResultInfoEntity.getCalendarId() != null) {
                calendarId = runningResultInfoEntity.getCalendarId();
            }

            startTimeText = RunningFormatter.formatDay(runningResultInfoEntity.getStartTime());

            // For example, prefix p, 125 seconds and start time S give p_125_S; the same run
            // therefore maps to the same cache, share and photo paths on every visit.
            cacheKey = presenter.getCacheKeyPrefix() + "_" + time + "_" + runningResultInfoEntity.getStartTime();

            // 绘制轮播图
            setShareBitmap(null, false, false);

            //本地存在截屏时直接显示
            if (new File(Constant.getMapCachePath(cacheKey)).exists()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = BitmapFactory.decodeFile(Constant.getMapCachePath(cacheKey));

                        Message msg = new Message();
                        msg.obj = bitmap;
                        msg.what = FETCH_MAP_CACHE_READY;
                        // Any pending cache message is removed first, so only the image from this
                        // decode is applied.
                        handler.removeMessages(FETCH_MAP_CACHE_READY);

                        handler.sendMessageDelayed(msg, 500);
                    }
                }).start();
            }
        }
    }

    @Override
    public void applyCityTheme(CityBean city) {
        if (city.isCalendarImgLocal()) {
            if (cityImg != null) {
                cityImg.setImageResource(ScreenUtil.getResourceId(RunningResultActivity.this, city.calendarImg, "drawable"));
                cityImgShare.setImageResource(ScreenUtil.getResourceId(RunningResultActivity.this, city.calendarImg, "drawable"));
            }
        }
        // 设置背景渐变色
        if (runningResultLayout != null)
            runningResultLayout.setBackgroundDrawable(BitmapUtil.createGradient(city.calendarBgColorStart, city.calendarBgColorEnd, GradientDrawable.Orientation.TOP_BOTTOM));
    }

    /**
     * Copies the view's drawing cache into a new bitmap before the cache is disabled, because
     * disabling it releases the cache bitmap. Returns null for a null view or when no cache could
     * be built.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = null;
        if (view != null) {
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();// 启用DrawingCache并创建位图
            Bitmap drawingCache = view.getDrawingCache(); // 获取画图的Bitmap
            if (drawingCache != null) {
                bitmap = Bitmap.createBitmap(drawingCache);
            }
            view.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }

    //region Launcher
    /**
     * @param context
     * @param calendarId  行事历Id
     * @param isLocal
     * @param resultId    行事历关联的运动成绩
     * @param resultNetwork
     * @param resultDate
     */
    public static void launchFromCalendar(Context context, Long calendarId, boolean isLocal,
                                          Long resultId, Integer resultNetwork,
                                          String resultDate) {
        Intent intent = new Intent(context, RunningResultActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("calendar_id", calendarId);
        intent.putExtra("isLocalNetwork", isLocal);
        intent.putExtra("resultId", resultId);
        intent.putExtra("result_network", resultNetwork);
        intent.putExtra("date", resultDate);
        context.startActivity(intent);
    }

    /**
     * Marks the launch with otherProcess and passes the entrance and sensor flag. No calendar_id
     * is set, so the download branch of fetchRunningResult needs isLocal true to lead to a load.
     */
    public static void launchFromOtherProcess(Context context, Long resultId, boolean isLocal, int runningEntrance, boolean isSensorRun) {
        Intent intent = new Intent(context, RunningResultActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("resultId", resultId);
        intent.putExtra("isLocalNetwork", isLocal);
        intent.putExtra("otherProcess", true);
        intent.putExtra("run_entrace", runningEntrance);
        intent.putExtra("is_sensor_run",isSensorRun);
        context.startActivity(intent);
    }
    //endregion

    private void fetchRunningResult() {
        Intent intent = getIntent();
        if (intent != null) {
            boolean local = intent.getBooleanExtra("isLocalNetwork", true);

            if (!local) {
                Long calenderId = intent.getLongExtra("calendar_id", -1);
                Long resultId = intent.getLongExtra("resultId", -1);
                Integer network = intent.getIntExtra("result_network", -1);
                String resultDate = intent.getStringExtra("date");

                if (calenderId >= 0 && network >= 0) {
                    CardNetworkDispatch.getRunningResult(network, resultDate, calenderId, resultId,
                            new RunningDetailDownloadCallback() {
                                @Override
                                public void onSuccessfulDownload() {
                                    Log.i("netlog", "successful get running info: ");
                                    // The callback can arrive after onDestroy has set presenter to
                                    // null, hence the check.
                                    if (presenter != null) presenter.loadLocalResult();
                                }

                                @Override
                                public void onFailDownload(Exception exception) {
                                    Log.i("netlog", "fail to get download: ");
                                    setShareBitmap(null, true, true);
                                }
                            }
                    );
                }
            } else {
                if (presenter != null) presenter.loadLocalResult();
            }
        }
    }

    /**
     * 地图相关
     */
    private void configureMap(AMap map) {
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScrollGesturesEnabled(false);
        uiSettings.setZoomGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        aMap.setOnMapLoadedListener(this);
    }

    /**
     * Takes the bounding box of the points, works out a zoom from its diagonal, stores the
     * corners, centre and zoom, and moves the camera there over 500 ms. It needs at least one
     * point; drawRunningTrace passes two or more.
     */
    private void fitCameraToRoute(ArrayList<LatLng> points, boolean animate) {
        // 适中展示路线
        double maxLng = points.get(0).longitude;   //经
        double minLng = points.get(0).longitude; //经
        double maxLat = points.get(0).latitude;   //纬
        double minLat = points.get(0).latitude; //纬
        // Scan order does not matter: every point can only widen the box. For example, longitudes
        // 116.30, 116.35 and 116.32 leave maxLng at 116.35 and minLng at 116.30.
        for (int p = points.size() - 1; p >= 0; p--) {
            LatLng l = points.get(p);
            if (l.longitude > maxLng)
                maxLng = l.longitude;
            if (l.longitude < minLng)
                minLng = l.longitude;
            if (l.latitude > maxLat)
                maxLat = l.latitude;
            if (l.latitude < minLat)
                minLat = l.latitude;
        }

        float zoom = calculateZoomLevel(maxLng, minLng, maxLat, minLat);

        northEast = new LatLng(maxLat, maxLng);
        southWest = new LatLng(minLat, minLng);

        // Replaces the index midpoint set in drawRunningTrace with the box centre. onCancel reuses
        // this centre and the zoom stored on the next line.
        centerLatLng = new LatLng((maxLat + minLat) / 2.0, (maxLng + minLng) / 2.0);
        this.zoom = zoom;
        moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(centerLatLng, zoom, 0, 0)), null, false);
    }

    // 计算放大级别
    private float calculateZoomLevel(double maxLng, double minLng, double maxLat, double minLat) {
        int[] zoomDistances = new int[]{1000000, 500000, 200000, 100000, 50000, 30000, 20000, 10000, 5000, 2000, 1000, 500, 200, 100, 50, 25, 10};
        LatLng northeast = new LatLng(maxLat, maxLng); // 东北
        LatLng southwest = new LatLng(minLat, minLng); // 西南
        int diagonal = (int) Math.floor(AMapUtils.calculateLineDistance(northeast, southwest));
        int index = zoomDistances.length;
        for (int i = 0; i < zoomDistances.length; i++) {
            if (zoomDistances[i] < diagonal) {
                index = i;
                break;
            }
        }

        // 适中放大级别
        if (screenWidth <= 720) {
            return index + 4.f;
        } else {
            return index + 5.f;
        }
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onCancel() {
        moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(centerLatLng, zoom, 0, 0)), null, false);
    }

    @Override
    public void onMapLoaded() {
    }

    /**
     * Both branches animate the camera: true means 1000 ms with the given callback, and false
     * means 500 ms with no callback.
     */
    private void moveCamera(CameraUpdate cameraUpdate, AMap.CancelableCallback callback, boolean animate) {
        if (animate) {
            aMap.animateCamera(cameraUpdate, 1000, callback);
        } else {
            aMap.animateCamera(cameraUpdate, 500, null);
        }
    }

    /**
     * Asks for an asynchronous screenshot; the image comes back through the onMapScreenShot
     * overload that carries a status.
     */
    public void takeMapScreenshot() {
        if (null != aMap) {
            aMap.getMapScreenShot(this);
        }
    }

    /**
     * Left empty; the overload below, which carries a render status, handles the image.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap) {
    }

    /**
     * A status of 1 is taken as a finished render. Any other value asks again after 500 ms through
     * GET_MAP_SCREENSHOT, which applies its own skip rule. The retry repeats until a 1 arrives.
     */
    @Override
    public void onMapScreenShot(final Bitmap bitmap, int status) {
        //分享界面显示
        Log.v("maplog", "渲染参数---------" + status);
        if (status == 1) {
            if (bitmap != null) {
                int markerSize = 0;
                // Markers present on screen send the image to the pager as the real share item and
                // save it to the cache path on a worker, so later visits skip drawing. With no
                // markers the image becomes a placeholder and is not saved.
                if (aMap != null) {
                    markerSize = aMap.getMapScreenMarkers().size();
                }
                if (markerSize > 0) {
                    setShareBitmap(bitmap, true, false);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String path = Constant.getMapCachePath(cacheKey);

                            BitmapUtil.saveBitmap(RunningResultActivity.this, bitmap, false, path);
                        }
                    }).start();
                } else {
                    setShareBitmap(bitmap, true, true);
                }
            }
        } else {
            handler.sendEmptyMessageDelayed(GET_MAP_SCREENSHOT, 500);
        }
    }

    //region Share
    private void shareToWeChat(boolean pyqOrWx, Bitmap bitmap) {
        if (!BaseApplication.wxApi.isWXAppInstalled()) {
            ScreenUtil.showToast(this, "您还未安装微信客户端");
            return;
        }
        BitmapUtil.saveBitmap(this, bitmap, false, Constant.getSharePath(cacheKey));

        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(Constant.getSharePath(cacheKey));

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        if (bitmap != null && !bitmap.isRecycled()) {
            // toJpegBytes recycles only the thumbnail; bitmap stays usable for later shares.
            Bitmap thumb = BitmapUtil.createThumbnail(bitmap, 150);
            msg.thumbData = toJpegBytes(pyqOrWx, thumb, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction label is img followed by the current time in milliseconds.
            req.transaction = buildUniqueKey("img");
            req.message = msg;
            req.scene = pyqOrWx ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            BaseApplication.wxApi.sendReq(req);
        }
    }

    /**
     * Requires the QQ client. The image is saved to the share path and sent as a local image with
     * a fixed title and summary; the outcome reaches shareListener.
     */
    public void shareToQq(boolean shareToQZone, String title, Bitmap bitmap) {
        if(!isQqInstalled(this)){
            ScreenUtil.showToast(this, "您还未安装QQ客户端");
            return ;
        }

        BitmapUtil.saveBitmap(this,bitmap,false,Constant.getSharePath(cacheKey));

        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("title",
                "香蕉打卡");
        params.putString("summary", SHARE_QQ_INFO);
        params.putString("imageLocalUrl", Constant.getSharePath(cacheKey));

        if (tencentApi != null)
            tencentApi.shareToQQ( this , params, shareListener);
    }

    /**
     * Scans every installed package for an exact package-name match, and returns false when the
     * list is null or nothing matches.
     */
    private boolean isQqInstalled(Context context) {
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A completed share records an analytics event and shows a toast, while errors and
     * cancellations are only logged.
     */
    private class QqShareListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            onShareSucceeded(o);
        }

        protected void onShareSucceeded(Object o) {
            MobclickAgent.onEvent(RunningResultActivity.this, "RunningResult_share_succeed");
            ScreenUtil.showToast(RunningResultActivity.this, "分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            Log.v("onError:", "code:" + uiError.errorCode + ", msg:"
                    + uiError.errorMessage + ", detail:" + uiError.errorDetail);
        }

        @Override
        public void onCancel() {
            Log.v("onCancel", "");
        }
    }

    /**
     * Returns the prefix followed by the current time in milliseconds, or the time alone for a
     * null prefix; two calls in the same millisecond give the same key.
     */
    private static String buildUniqueKey(String prefix) {
        if (prefix == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return prefix + System.currentTimeMillis();
    }


    /**
     * 转换Bitmap为字节数组
     *
     * @param objImageSet
     * @param bitmap
     * @param recycleBitmap 是否回收原bitmap
     * @return
     */
    public static byte[] toJpegBytes(boolean objImageSet, Bitmap bitmap, boolean recycleBitmap) {
        int destWidth = 0;
        int destHeight = 0;
        // 按短边截取正方形
        if (bitmap.getHeight() > bitmap.getWidth()) {
            destWidth = bitmap.getWidth();
            destHeight = bitmap.getWidth();
        } else {
            destHeight = bitmap.getHeight();
            destWidth = bitmap.getHeight();
        }

        Bitmap square = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(square);
        Rect rcDest = new Rect(0, 0, destWidth, destHeight);
        // Source and destination rectangles are equal, so the bitmap is cropped rather than
        // resized.
        Rect rcSrc = new Rect(0, 0, destWidth, destHeight);
        canvas.drawBitmap(bitmap, rcSrc, rcDest, null);

        // bitmap is recycled only after it has been drawn into square.
        if (recycleBitmap)
            bitmap.recycle();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (objImageSet)
            square.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        else
            square.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        square.recycle();
        byte[] jpegBytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            jpegBytes = null;
        }
        return jpegBytes;
    }

    /**
     * Every activity result is passed to the QQ SDK, which reports share outcomes to
     * shareListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data,
                shareListener);
    }

    //加入微博
    private void initWeibo(Bundle savedInstanceState) {
        weiboShareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        weiboShareApi.a();
        weiboShareApi.b();
        weiboShareApi.c();

    }
    /**
     * Builds a Weibo message with the given text and image, plus auth info with the app key, a
     * redirect address and a list of scopes. It sends with the stored access token when there is
     * one; a completed auth stores the new token, while exceptions and cancellations are ignored.
     */
    private void shareToWeibo(String title,Bitmap bitmap) {
        com.sina.weibo.sdk.api.WeiboMultiMessage weiboMessage = new com.sina.weibo.sdk.api.WeiboMultiMessage();

        weiboMessage.textObject = createTextObject(title);
        weiboMessage.imageObject = createImageObject(bitmap);

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();

        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        com.sina.weibo.sdk.auth.AuthInfo authInfo = new com.sina.weibo.sdk.auth.AuthInfo(this, "YOUR_WEIBO_APP_KEY",
                "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

        com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken = WeiboTokenKeeper.readAccessToken(getApplicationContext());
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }

        weiboShareApi.sendRequest(this, request, authInfo, token, new com.sina.weibo.sdk.auth.WeiboAuthListener() {
            @Override
            public void onWeiboException(WeiboException e) {
            }

            @Override
            public void onComplete(Bundle bundle) {
                // The token parsed from the auth result is saved so that the next share can reuse
                // it.
                com.sina.weibo.sdk.auth.Oauth2AccessToken newToken = com.sina.weibo.sdk.auth.Oauth2AccessToken.parseAccessToken(bundle);
                WeiboTokenKeeper.writeAccessToken(getApplicationContext(), newToken);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private TextObject createTextObject(String shareText) {
        TextObject textObject = new TextObject();
        textObject.text = shareText;
        return textObject;
    }

    // 创建图片消息对象。
    private ImageObject createImageObject(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        return imageObject;
    }
    //endregion

    //region Handler
    private static final int GET_MAP_SCREENSHOT = 100;
    private static final int FETCH_RUNNING_RESULT = 104;
    private static final int FETCH_MAP_CACHE_READY = 102;
    private static final int SHARE_READY = 103;

    /**
     * The text that accompanies the image in every Weibo share.
     */
    public static final String WEIBO_SHARE_TEXT = "香蕉打卡";
    private static final String SHARE_QQ_INFO = "不跑步会死";
    // 全局
    private Bitmap shareBitmap = null;
    private Bitmap snapshot = null;
    private ImageView cityImg;
    private ImageView cityImgShare;
    /**
     * Stays false until SHARE_READY has set the blurred backdrop, and the share button refuses to
     * open the overlay before then.
     */
    private boolean shareReady = false;
    private RelativeLayout runningResultLayout;
    /**
     * The pager's model: setShareBitmap puts the share item at index 0, and later steps change
     * only the photo items after it.
     */
    private ArrayList<ResultImageItem> imageItems = new ArrayList<ResultImageItem>();
    /**
     * 0 means the record has no calendar entry, which blocks deleting.
     */
    private long calendarId = 0;
    private String startTimeText = "";
    private LinearLayout firstTipsView;
    private String photoPath = ""; // 照片file路径
    private String savedPath = "";
    // 地图相关
    private AMap aMap;
    private LatLng centerLatLng = null;
    /**
     * Used by onCancel; it stays 19 until fitCameraToRoute stores a computed zoom.
     */
    private float zoom = 19;

    private int runEntrance;//进入来源
    private LatLng northEast;
    private LatLng southWest;
    private int screenWidth;
    private int screenHeight;
    ArrayList<LatLng> maskPoints;//遮罩
    /**
     * The handler is created during construction with the main thread's looper, so messages posted
     * from the worker threads are handled on the UI thread. onDestroy drops the queued messages,
     * and one that a worker posts later is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case GET_MAP_SCREENSHOT:
                    // A screenshot is taken only while no cached map file exists for the current
                    // key, or for every request on a sensor run.
                    if (!(new File(Constant.getMapCachePath(cacheKey))).exists() || isSensorRun)
                        takeMapScreenshot();
                    break;
                case FETCH_MAP_CACHE_READY://有路线图
                    // A cached map image becomes a captured, non-placeholder share item, which
                    // also starts the blurred backdrop.
                    setShareBitmap((Bitmap) msg.obj, true, false);
                    break;
                case SHARE_READY:
                    Bitmap backdrop = (Bitmap) msg.obj;
                    if(shareLayout != null) {
                        shareLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), backdrop));
                    }
                    shareReady = true;
                    break;
                case FETCH_RUNNING_RESULT:
                    // The photos of the latest read replace those after the share item.
                    imageItems.subList(1, imageItems.size()).clear();
                    // msg.obj is the list of photo items that the worker in setShareBitmap posts.
                    imageItems.addAll((ArrayList<ResultImageItem>) msg.obj);
                    if (pagerAdapter != null) {
                        pagerAdapter.setItems(imageItems);
                        pagerAdapter.notifyDataSetChanged();

                        pageIndicator.notifyDataSetChanged();
                    }
                    if (pagerAdapter != null && pagerAdapter.getCount() <= 1) {
                        pageIndicator.setVisibility(View.GONE);
                    } else {
                        pageIndicator.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private RelativeLayout bottomCtrlLayout;
    private LinearLayout bottomView;
    private ImageView shareAnimView;
    /**
     * The single fade animator used by the share flash, the overlay close and back; starting a new
     * fade cancels the previous one.
     */
    private ObjectAnimator animator;


    //控件定义
    private TextView timeView;
    private LinearLayout shareRunData;
    private LinearLayout photoRunData;
    private LinearLayout resultCloseLayout;
    private LinearLayout resultDelete;
    private LinearLayout sharePyq;
    private LinearLayout shareWx;
    private LinearLayout shareWeibo;
    private LinearLayout shareQq;
    private LinearLayout shareBc;

}
