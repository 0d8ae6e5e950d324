/*
 * Shows three statistics tabs and a share panel that can send a snapshot of the current screen to
 * WeChat, WeChat Moments, QQ or Weibo, or save it to the photo album. On start it builds the tab
 * list, binds the panel's views to onClick, creates the QQ and Weibo clients, and after a delay
 * blurs a full-screen snapshot on a worker thread to use as the panel backdrop. Tapping the share
 * icon takes a second snapshot, with the top 40 dp cut off, into shareBitmap. Every share action
 * reads shareBitmap and returns early when it is null or recycled. The panel's close controls and
 * the back key both fade it out. onDestroy releases the bitmaps, the animator and the SDK
 * references.
 */
package zendefen.bike.bananacardvest.presentation.view.fragment.statistics;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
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
import java.util.List;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.model.model.weibo.WeiboTokenKeeper;
import zendefen.bike.bananacardvest.presentation.common.BaseApplication;
import zendefen.bike.bananacardvest.presentation.common.BitmapUtil;
import zendefen.bike.bananacardvest.presentation.common.Constant;
import zendefen.bike.bananacardvest.presentation.common.DensityUtil;
import zendefen.bike.bananacardvest.presentation.common.ScreenUtil;
import zendefen.bike.bananacardvest.presentation.view.activity.WeiboReceiveActivity;
import zendefen.bike.bananacardvest.presentation.view.component.RippleView;
import zendefen.bike.bananacardvest.presentation.view.component.blur.BitmapBlurHelper;
import zendefen.bike.bananacardvest.presentation.view.component.roundedimageview.RoundedImageView;
import zendefen.bike.bananacardvest.presentation.view.component.statistics.RecordQuery;

/**
 * 统计的入口
 */
public class StaticsMainActivity extends IndicatorFragmentActivity implements View.OnClickListener{
    protected RippleView backView;
    protected ImageView shareStatic;
    private RelativeLayout resultShareLayout;
    private RelativeLayout resultShareContent;
    private RoundedImageView shareBg;
    private LinearLayout sharePyq;
    private LinearLayout shareWx;
    private LinearLayout shareWeibo;
    private LinearLayout shareQq;
    private LinearLayout shareBc;
    private ImageView shareAnimView;
    private ImageView backAlphaView;
    private LinearLayout resultCloseShare;
    private LinearLayout bottomView;
    private ObjectAnimator alphaAnimator;//图层alpha变化的动画
    /**
     * Taken each time the share panel opens, shown in shareBg and read by every share action;
     * recycled in onDestroy.
     */
    private Bitmap shareBitmap=null;
    /**
     * Full-screen snapshot taken once, 500 ms after start; it only feeds blurBitmap, whose result
     * becomes the panel background.
     */
    private Bitmap screenBitmap=null;
    /**
     * Static, so one client is shared by all instances; created in initViews and nulled in
     * onDestroy, which is why shareToQq checks it for null.
     */
    private static Tencent tencentApi; //QQ分享
    private ShareListener shareListener;//分享的回调
    private IWeiboShareAPI weiboShareApi;//微博分享
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews calls findViewById, so the layout must be in place once super.onCreate has
        // returned.
        super.onCreate(savedInstanceState);
        RecordQuery.init();
        initViews(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // weiboShareApi must already have been set by initWeiboShare; a fresh WeiboReceiveActivity
        // object is passed as the handler for the parsed response.
        weiboShareApi.handleWeiboResponse(intent, new WeiboReceiveActivity());
    }

    @Override
    protected int getInitialTab(List<TabInfo> tabs) {
        // Each TabInfo's first argument matches its position in the list, and the returned 0 is
        // the index of tab1.
        TabInfo tab1 = new TabInfo(0, getString(R.string.fragment_one), R.drawable.static_heat, FragmentCalorieStatis.class);
        TabInfo tab2 = new TabInfo(1, getString(R.string.fragment_two), R.drawable.static_runnings, FragmentRunningStatic.class);
        TabInfo tab3 = new TabInfo(2, getString(R.string.fragment_three), R.drawable.static_walk, FragmentWalkStatic.class);
        tabs.add(tab1);
        tabs.add(tab2);
        tabs.add(tab3);
        return 0;
    }
    /**
     * Binds every view the share panel uses and routes their clicks to onClick; it must run before
     * any click and before the delayed snapshot, because both read these fields.
     */
    private void initViews(Bundle savedInstanceState) {
        resultShareLayout=(RelativeLayout)findViewById(R.id.result_share_layout);
        resultShareContent=(RelativeLayout)findViewById(R.id.result_share_content);
        resultShareContent.setOnClickListener(this);
        // Returning true consumes every touch on the panel, so views behind it get none while it
        // is shown.
        resultShareLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        shareBg=(RoundedImageView)findViewById(R.id.share_bg);
        shareAnimView=(ImageView)findViewById(R.id.share_anim_view);
        backAlphaView=(ImageView)findViewById(R.id.back_alpha_view);
        backAlphaView.setOnClickListener(this);
        resultCloseShare=(LinearLayout)findViewById(R.id.result_close_share);
        resultCloseShare.setOnClickListener(this);
        sharePyq=(LinearLayout)findViewById(R.id.share_pyq);
        sharePyq.setOnClickListener(this);
        shareWx=(LinearLayout)findViewById(R.id.share_wx);
        shareWx.setOnClickListener(this);
        shareWeibo=(LinearLayout)findViewById(R.id.share_weibo);
        shareWeibo.setOnClickListener(this);
        shareQq=(LinearLayout)findViewById(R.id.share_qq);
        shareQq.setOnClickListener(this);
        shareBc=(LinearLayout)findViewById(R.id.share_bc);
        shareBc.setOnClickListener(this);
        bottomView=(LinearLayout)findViewById(R.id.bottom_view);
        backView=(RippleView)findViewById(R.id.back_view);
        shareStatic=(ImageView)findViewById(R.id.share_static);
        // The activity finishes only when the ripple completes, not on the tap itself.
        backView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finish();
            }
        });
        shareStatic.setOnClickListener(this);
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID",this);
        // The same listener is given to shareToQq and onActivityResult, so both report to one set
        // of callbacks.
        shareListener = new ShareListener();
        // Sets weiboShareApi, which onNewIntent and shareToWeibo both dereference.
        initWeiboShare(savedInstanceState);
        // The full-screen blurred backdrop for the share panel is blurred off the main thread. The
        // screen is captured on the main thread, because views may only be touched there, and
        // only the finished bitmap is posted back.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after start, so the window has time to draw before the snapshot.
                screenBitmap=captureScreen(StaticsMainActivity.this,true);
                // When the capture fails nothing is blurred, and the panel keeps whatever
                // background its layout gives it.
                if (screenBitmap!=null){
                    Display display = getWindowManager().getDefaultDisplay();
                    // The display size sets the blur canvas: for example, a 1080 x 1920 display
                    // gives a 540 x 960 bitmap in blurBitmap.
                    final int screenWidth = display.getWidth();
                    final int screenHeight = display.getHeight();
                    // Copied into a final local so the worker thread can capture it.
                    final Bitmap captured = screenBitmap;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap blurBitmap=blurBitmap(captured,screenWidth,screenHeight,0,0);
                            // The result is posted as message 103, which handleMessage turns into
                            // the panel background on the main thread.
                            if (handler!=null){
                                Message message=new Message();
                                message.what=103;
                                message.obj=blurBitmap;
                                handler.sendMessage(message);
                            }
                        }
                    }).start();
                }
            }
        }, 500);

    }
    /**
     * Created without a Looper while the activity is built on the main thread, so handleMessage
     * runs there and may touch views.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 103:
                    Bitmap blurBitmap=(Bitmap)msg.obj;
                    // resultShareLayout is null after onDestroy, so a blur that finishes late is
                    // dropped.
                    if (resultShareLayout!=null){
                        resultShareLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), blurBitmap));
                    }
                    break;
            }
        }
    };
    /**
     * Draws the source at half size onto a new ARGB_8888 bitmap, then blurs that copy with radius
     * 48. With offsets 0 and a 1080 x 1920 screen, the result is 540 x 960, a quarter of the full
     * pixel count.
     */
    private Bitmap blurBitmap(Bitmap bitmap,int screenWidth, int screenHeight,int offsetX,int offsetY){
        float radius = 2.0f;
        Bitmap bkg = Bitmap.createBitmap((int) (screenWidth / radius), (int) (screenHeight / radius), Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(bkg);
        // translate comes before scale, so the offsets are in screen pixels and get halved here:
        // an offsetX of 100 moves the drawing 50 pixels left.
        canvas.translate(-offsetX / radius, -offsetY / radius);
        canvas.scale(1 / radius, 1 / radius);
        Paint paint=new Paint();
        // Bitmap filtering smooths the half-size downscale before the blur.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        int blurRadius=48;
        boolean canReuseInBitmap=true;
        // true is passed to BitmapBlurHelper as its reuse flag; the bitmap parameter is then
        // reassigned to the blur result.
        bitmap=BitmapBlurHelper.blur(bkg, blurRadius, canReuseInBitmap);
        return bitmap;
    }
    /**
     * Snapshots the decor view from its drawing cache. With fullScreen true it keeps the whole
     * screen. With false it drops a 40 dp strip at the top. Returns null when the cache is null.
     */
    public Bitmap captureScreen(Activity activity,boolean fullScreen) {
        View view = activity.getWindow().getDecorView();
        Display display = activity.getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        // Enabling and building the cache makes getDrawingCache return a bitmap of the decor view
        // as it is drawn now.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap screenshot = view.getDrawingCache();
        //有的机型截图会为空
        if (screenshot!=null) {
            if (fullScreen){
                // Crops to the display size; Bitmap.createBitmap throws if the cache is smaller
                // than the display in either direction.
                screenshot = Bitmap.createBitmap(screenshot, 0, 0,screenWidth,screenHeight);
            }else{
                // If dpToPx(40) returns 120, a 1080 x 1920 display yields a 1080 x 1800 bitmap
                // that starts at row 120.
                screenshot = Bitmap.createBitmap(screenshot, 0, DensityUtil.dpToPx(40.0F), screenWidth, screenHeight - DensityUtil.dpToPx(40.0F));
            }
        }
        // The cache is switched off again before returning, and the next call rebuilds it from the
        // current screen.
        view.setDrawingCacheEnabled(false);
        return screenshot;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_bc:
                // Each of the five share targets logs this same click event before its action, so
                // the event counts clicks, not successes.
                MobclickAgent.onEvent(this, "Statics_share_click");
                saveStaticToAlbum();
                break;

            case R.id.share_weibo:
                MobclickAgent.onEvent(this, "Statics_share_click");
                shareStatic2Weibo();
                break;

            case R.id.share_wx:
                MobclickAgent.onEvent(this, "Statics_share_click");
                shareStatic2Wx();
                break;

            case R.id.share_qq:
                MobclickAgent.onEvent(this, "Statics_share_click");
                shareStatic2Qq();
                break;

            case R.id.share_pyq:
                MobclickAgent.onEvent(this, "Statics_share_click");
                shareStatic2WxTimeline();
                break;

            case R.id.back_alpha_view:
            case R.id.result_close_share:
                // Cancelling an ObjectAnimator also calls the old listener's onAnimationEnd, so
                // the old animation's end state is applied before the new fade starts.
                if (alphaAnimator!=null){
                    alphaAnimator.cancel();
                }
                // Fades the panel from 1 to 0 over 300 ms. The end callback hides the panel and
                // resets its alpha to 1, so the next open shows it opaque.
                alphaAnimator=ObjectAnimator.ofFloat(resultShareLayout,"alpha",1,0);
                alphaAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        bottomView.setVisibility(View.INVISIBLE);
                        backView.setVisibility(View.VISIBLE);
                        shareStatic.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        resultShareLayout.setVisibility(View.GONE);
                        resultShareLayout.setAlpha(1);
                    }
                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                alphaAnimator.setDuration(300);
                alphaAnimator.start();
            break;
            case R.id.share_static:
                if (alphaAnimator!=null){
                    alphaAnimator.cancel();
                }
                // Opening fades shareAnimView, not the panel, from 1 to 0 over 800 ms. The panel
                // is made visible at the start, beneath the fading overlay.
                alphaAnimator=ObjectAnimator.ofFloat(shareAnimView,"alpha",1,0);
                alphaAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        bottomView.setVisibility(View.VISIBLE);
                        // The snapshot is taken before shareAnimView and the panel are made
                        // visible in this callback.
                        shareBitmap=captureScreen(StaticsMainActivity.this,false);
                        shareAnimView.setVisibility(View.VISIBLE);
                        resultShareLayout.setVisibility(View.VISIBLE);
                        backView.setVisibility(View.GONE);
                        shareStatic.setVisibility(View.GONE);
                        // When the capture fails, shareBg keeps its earlier image and every share
                        // action returns at its guard.
                        if (shareBitmap!=null){
                            shareBg.setImageBitmap(shareBitmap);
                        }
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
                alphaAnimator.setDuration(800);
                alphaAnimator.start();
                break;

        }

    }

    @Override
    public void onBackPressed() {
        // Back fades out a visible panel the same way the close controls do, and leaves the
        // activity only when the panel is not visible.
        if (resultShareLayout.getVisibility()==View.VISIBLE){
            if (alphaAnimator!=null){
                alphaAnimator.cancel();
            }
            alphaAnimator=ObjectAnimator.ofFloat(resultShareLayout,"alpha",1,0);
            alphaAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    bottomView.setVisibility(View.INVISIBLE);
                    backView.setVisibility(View.VISIBLE);
                    shareStatic.setVisibility(View.VISIBLE);
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    resultShareLayout.setVisibility(View.GONE);
                    resultShareLayout.setAlpha(1);
                }
                @Override
                public void onAnimationCancel(Animator animation) {
                }
                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            alphaAnimator.setDuration(300);
            alphaAnimator.start();
        }else{
            super.onBackPressed();
        }
    }

    private void shareStatic2Qq() {
        // Same guard as the other share actions: without a usable snapshot the tap does nothing
        // and shows no message.
        if (shareBitmap==null||shareBitmap.isRecycled()){
            return;
        }
        shareToQq(false,"香蕉打卡",shareBitmap);
    }

    private void saveStaticToAlbum() {
        String path = Constant.getSharePath("staticPath");
        if (shareBitmap==null||shareBitmap.isRecycled()){
            return;
        }
        // Writes the snapshot as staticPath_share.png under the share directory returned for
        // "staticPath".
        BitmapUtil.saveBitmapToAlbum(StaticsMainActivity.this, shareBitmap, true, path, "staticPath_share.png");
    }

    private void shareStatic2WxTimeline() {
        if (shareBitmap==null||shareBitmap.isRecycled()){
            return;
        }
        shareToWx(true,shareBitmap);
    }

    private void shareStatic2Weibo() {
        if (shareBitmap==null||shareBitmap.isRecycled()){
            return;
        }
        shareToWeibo("香蕉打卡",shareBitmap);
    }

    private void shareStatic2Wx() {
        if (shareBitmap==null||shareBitmap.isRecycled()){
            return;
        }
        shareToWx(false,shareBitmap);
    }
    /**
     * Saves the bitmap to the share path, points a WeChat image message at that file, attaches a
     * square JPEG thumbnail, and sends it to Moments when toPyq is true, otherwise to a chat.
     */
    private void shareToWx(boolean toPyq,Bitmap shareBitmap){
        if (!BaseApplication.wxApi.isWXAppInstalled()) {
            ScreenUtil.showToast(this, "您还未安装微信客户端");
            return;
        }
        String path = Constant.getSharePath("staticPath");
        // The message carries only the file path, so the file must be written before sendReq.
        BitmapUtil.saveBitmap(this, shareBitmap ,false,path);
        // 初始化一个WXImageObject对象
        WXImageObject imgObj = new WXImageObject();
        // 设置文件路径
        imgObj.setImagePath(path);
        // 初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        if (shareBitmap==null||shareBitmap.isRecycled()){
            return;
        }
        Bitmap thumbBmp=BitmapUtil.createThumbnail(shareBitmap, 150);
        // bitmapToJpegBytes is told to recycle its input, so thumbBmp must not be used after this
        // line.
        msg.thumbData = bitmapToJpegBytes(toPyq,thumbBmp, true);
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // For example, prefix "img" and a clock of 12345 ms give "img12345".
        req.transaction = uniqueId("img");
        req.message = msg;
        req.scene = toPyq ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        BaseApplication.wxApi.sendReq(req);
    }

    /**
     * Writes bitmap to the share path and asks QQ to share that local file with a fixed title and
     * summary; results arrive through onActivityResult at shareListener.
     */
    public void shareToQq(boolean type, String contentText,Bitmap bitmap) {
        if (!isQqInstalled(this)) {
            ScreenUtil.showToast(this, "您还未安装QQ客户端");
            return;
        }
        String path = Constant.getSharePath("staticPath");
        BitmapUtil.saveBitmap(this, bitmap, false,path);
        Bundle bundle = new Bundle();
        // The image is the file just written to path.
        bundle.putInt("req_type", 5);
        bundle.putString("title", "香蕉打卡");
        bundle.putString("summary", "不跑步会死");
        bundle.putString("imageLocalUrl", path);
        // tencentApi is null after onDestroy, and then the share request is dropped without any
        // message.
        if (tencentApi!=null) {
            tencentApi.shareToQQ(this, bundle, shareListener);
        }
    }

    /**
     * Scans the installed packages for the QQ package name and stops at the first match; a null
     * list counts as not installed.
     */
    private boolean isQqInstalled(Context context) {
        boolean isInstall = false;
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String pn = packageInfos.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    isInstall = true;
                    break;
                }
            }
        }
        return isInstall;
    }
    /**
     * Uses the millisecond clock, so two calls within the same millisecond return the same id.
     */
    private static String uniqueId(String prefix) {
        if (prefix == null)
            return String.valueOf(System.currentTimeMillis());
        return prefix + System.currentTimeMillis();
    }

    /**
     * Copies the top-left square of side min(width, height) into a new bitmap and compresses it as
     * JPEG at quality 100. A 150 x 200 input gives a 150 x 150 square, and rows 150 to 199 are
     * cut. Returns null if closing the stream throws.
     */
    public static byte[] bitmapToJpegBytes(boolean br,Bitmap bitmap, boolean recycle) {
        Bitmap square = null;
        ByteArrayOutputStream output = null;
        byte[] bytes = null;
        if (bitmap.getHeight() > bitmap.getWidth()) {
             square = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getWidth(), Bitmap.Config.ARGB_8888);
        } else {
            square= Bitmap.createBitmap(bitmap.getHeight(), bitmap.getHeight() ,Bitmap.Config.ARGB_8888);
        }
        // Source and destination rects are the same, so pixels are copied one to one with no
        // scaling.
        new Canvas(square).drawBitmap(bitmap, new Rect(0, 0, square.getWidth(), square.getHeight()), new Rect(0, 0, square.getWidth(), square.getHeight()), null);
        // With recycle true, the caller's bitmap is unusable once this method returns.
        if (recycle)
            bitmap.recycle();
        output = new ByteArrayOutputStream();
        if (br){
            square.compress(Bitmap.CompressFormat.JPEG, 100, output);
        }else{
            square.compress(Bitmap.CompressFormat.JPEG,100,output);
        }
        // Only the bytes are returned, so the square is recycled as soon as it is compressed.
        square.recycle();
        bytes = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            bytes = null;
        }
        return bytes;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every activity result to the QQ SDK, which calls shareListener when the result
        // belongs to a QQ share.
        Tencent.onActivityResultData(requestCode,resultCode,data,shareListener);


    }
    /**
     * Receives QQ share results. Success logs an analytics event and shows a toast; errors and
     * cancels are only written to the log.
     */
    private class ShareListener implements IUiListener {


        @Override
        public void onComplete(Object o) {
            onSuccess(o);

        }

        protected void onSuccess(Object response) {
            MobclickAgent.onEvent(StaticsMainActivity.this, "Statics_share_succeed");
            ScreenUtil.showToast(StaticsMainActivity.this,"分享成功");
        }

        @Override
        public void onError(UiError error) {
            Log.v("onError:", "code:" + error.errorCode + ", msg:"
                    + error.errorMessage + ", detail:" + error.errorDetail);
        }

        @Override
        public void onCancel() {
            Log.v("onCancel", "");
        }
    }
    private void initWeiboShare(Bundle savedInstanceState) {
        // weiboShareApi is assigned here before the setup calls below run on it.
        weiboShareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        weiboShareApi.a();
        weiboShareApi.b();
        {
            weiboShareApi.c();
        }
    }
    /**
     * Sends the text and the bitmap as one multi-message. The stored access token is passed along,
     * or an empty string if none is stored.
     */
    private void shareToWeibo(String contentString,Bitmap bitmap){
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = createTextObject(contentString);
        weiboMessage.imageObject = createImageObject(bitmap);
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The transaction id is the current millisecond time as a string.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        com.sina.weibo.sdk.auth.AuthInfo authInfo = new com.sina.weibo.sdk.auth.AuthInfo(this, "YOUR_WEIBO_APP_KEY",
                "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog," + "invitation_write");
        com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken = WeiboTokenKeeper.readAccessToken(getApplicationContext());
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }

        weiboShareApi.sendRequest(StaticsMainActivity.this, request, authInfo, token, new com.sina.weibo.sdk.auth.WeiboAuthListener() {
            @Override
            public void onWeiboException(WeiboException e) {

            }

            @Override
            public void onComplete(Bundle bundle) {
                // Parses the token from the callback bundle and stores it, so the next share
                // passes it along.
                com.sina.weibo.sdk.auth.Oauth2AccessToken newToken = com.sina.weibo.sdk.auth.Oauth2AccessToken.parseAccessToken(bundle);
                WeiboTokenKeeper.writeAccessToken(getApplicationContext(), newToken);

            }

            @Override
            public void onCancel() {

            }
        });
    }
    private TextObject createTextObject(String text) {
        TextObject textObject = new TextObject();
        textObject.text = text;
        return textObject;
    }
    private ImageObject createImageObject(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();

        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    /**
     * Stops the fade, turns off the pager's drawing cache, recycles the share snapshot, clears the
     * panel background and drops the SDK clients. A blur that arrives later finds
     * resultShareLayout null and is ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (alphaAnimator!=null){
            alphaAnimator.cancel();
            alphaAnimator=null;
        }
        if (pager!=null){
            pager.setDrawingCacheEnabled(false);
            pager=null;
        }
        if (shareBitmap!=null){
            shareBitmap.recycle();
            shareBitmap=null;
        }
        screenBitmap=null;
        if (resultShareLayout!=null){
            resultShareLayout.setBackgroundDrawable(null);
            resultShareLayout=null;
        }
        // tencentApi is static, so clearing it here also affects any other live instance of this
        // activity.
        tencentApi=null;
        weiboShareApi=null;
    }
}
