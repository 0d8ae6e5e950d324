/*
 * Exercises RunningResultActivity against a stored run: openRun writes a result row, its GPS
 * points and a running card, then opens the screen through launchFromCalendar. The tests cover the
 * numbers shown, the map shot cached under KEY, deletion, a placeholder page for a route too short
 * to draw, the share panel and its buttons, and a photo edited in ImageEditActivity that becomes a
 * second pager page. Much of the screen's work finishes off the main thread, so waitFor mixes real
 * sleeps with main looper time before it asserts. Files are located through Constant's path
 * helpers with KEY, so the tests and the screen use the same names.
 */
package zendefen.bike.bananacardvest.presentation.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareAPIImpl;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIImpl;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.model.model.database.core.RunningGPSPointEntity;
import zendefen.bike.bananacardvest.model.model.database.core.RunningResultInfoEntity;
import zendefen.bike.bananacardvest.model.model.weibo.WeiboTokenKeeper;
import zendefen.bike.bananacardvest.presentation.common.BaseApplication;
import zendefen.bike.bananacardvest.presentation.common.BitmapUtil;
import zendefen.bike.bananacardvest.presentation.common.Constant;
import zendefen.bike.bananacardvest.presentation.common.format.RunningFormatter;
import zendefen.bike.bananacardvest.presentation.module.AppModule;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunningResultActivityTest {
    /**
     * A fixed start time in epoch milliseconds keeps the formatted dates and the file key the same
     * in every run.
     */
    private static final long START = 1462232700000L;
    /**
     * The key under which the map shot, share image and photo paths are built through Constant; it
     * includes START.
     */
    private static final String KEY = "run_1830_" + START;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The run stored by the last openRun call; launch and the assertions read its ids and date.
     */
    private RunningResultInfoEntity run;
    /**
     * The controller from the last launch, kept so that a test can drive pause, stop and destroy
     * itself.
     */
    private ActivityController<RunningResultActivity> controller;

    /** Stores a 5 km run; 5 points span about 2.8 km corner to corner. */
    private Activity openRun(int gpsPoints) {
        // These times feed the display checks: a total of 1830500 ms is 30 min 30.5 s, shown as
        // 00:30:30, and 1830.5 s over 5.0 km is 366.1 s per km, shown as 6'06"; an energy of 312.6
        // shows as 313.
        run = new RunningResultInfoEntity();
        run.setDate(RunningFormatter.formatDay(START));
        run.setStartTime(START);
        run.setEndTime(START + 1830500L);
        run.setTotalTime(1830500L);
        run.setDistance(5.0);
        run.setTotalCostEnergy(312.6);
        AppModule.getInstance().getDataManager().getRunningResultDao().insert(run);
        List<RunningGPSPointEntity> points = new ArrayList<>();
        // Each point lies 0.005 degrees further north and east than the one before it and 5 s
        // later, so a single point forms no line at all, which the placeholder test relies on.
        for (int i = 0; i < gpsPoints; i++) {
            points.add(new RunningGPSPointEntity(39.90 + 0.005 * i, 116.40 + 0.005 * i, i * 5000L, 3f));
        }
        // Points are filed under run.getId(), which is read only after the insert above.
        AppModule.getInstance().getDataManager().getRunningGPSPointDao().insertAll(run.getId(), points);
        AppModule.getInstance().getCardManager().addRunningCard(run);
        return launch();
    }

    private Activity launch() {
        // Starts the screen through its own static starter and captures the intent, so the
        // activity is built from the same intent callers produce.
        RunningResultActivity.launchFromCalendar(app, run.getCalendarId(), true, run.getId(), 0, run.getDate());
        Intent intent = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(RunningResultActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Polls the condition up to 100 times. Each miss sleeps 30 ms of real time so background
     * threads can finish, then advances the main looper 100 ms so posted results are delivered.
     * The final assert fails on a condition still false after about 3 s of real time and 10 s of
     * looper time.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.call());
    }

    /**
     * Clicks and then drains the main looper, so any work the click posted has run before the next
     * assertion.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheRunWithItsMapShotAndDeletesIt() throws Exception {
        final Activity a = openRun(5);
        assertEquals(RunningFormatter.formatDateTime(START + 1830500L), ((TextView) a.findViewById(R.id.running_result_time)).getText().toString());
        // The first opening shows the first-time tips view; the reopening further down checks that
        // it is gone.
        assertEquals(View.VISIBLE, a.findViewById(R.id.first_tips_view).getVisibility());
        MapView map = (MapView) a.findViewById(R.id.result_bmapView);
        assertEquals(2, map.getMap().getMapScreenMarkers().size());
        // Waits for the map shot to be written to the cache, then for the first pager page to show
        // a bitmap.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return new File(Constant.getMapCachePath(KEY)).exists();
            }
        });
        final ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ImageView page0 = (ImageView) pager.getChildAt(0).findViewById(R.id.map_chat);
                return page0.getDrawable() instanceof BitmapDrawable;
            }
        });
        View page = pager.getChildAt(0);
        // There is a single page until a photo is added, and its values follow from the run built
        // in openRun.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("5.00", ((TextView) page.findViewById(R.id.result_data_distance)).getText().toString());
        assertEquals("00:30:30", ((TextView) page.findViewById(R.id.result_total_time)).getText().toString());
        assertEquals("6'06\"", ((TextView) page.findViewById(R.id.result_speed_num)).getText().toString());
        assertEquals("313", ((TextView) page.findViewById(R.id.result_caluli_num)).getText().toString());
        // The city art lies behind the pager, so the numbers show.
        ViewGroup layer = (ViewGroup) a.findViewById(R.id.running_result_layout);
        assertTrue(layer.indexOfChild(a.findViewById(R.id.city_img_share)) < layer.indexOfChild(a.findViewById(R.id.pager_layout)));

        // Deleting asks for confirmation, and the right-hand dialog button confirms it; after that
        // the card, the result row and its GPS points are all gone.
        click(a, R.id.result_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right).performClick();
        assertTrue(a.isFinishing());
        assertTrue(AppModule.getInstance().getCardManager().getCardsOfDay(run.getDate()).isEmpty());
        assertNull(AppModule.getInstance().getDataManager().getRunningResultDao().load(run.getId()));
        assertTrue(AppModule.getInstance().getDataManager().getRunningGPSPointDao().loadByResultId(run.getId()).isEmpty());

        // Launches again with the deleted run's ids still held in memory: the first-time tips no
        // longer show, and closing leads to UpgradeActivity.
        Activity again = launch();
        assertEquals(View.GONE, again.findViewById(R.id.first_tips_view).getVisibility());
        click(again, R.id.result_close_layout);
        assertEquals(UpgradeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void closedBeforeItsCachedMapShotArrivesItIsLeftAlone() throws Exception {
        // Saving a 40 by 40 bitmap at the cache path beforehand means a cached shot already exists
        // when the screen opens.
        BitmapUtil.saveBitmap(app, Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), false, Constant.getMapCachePath(KEY));
        openRun(5);
        // Real sleeps give the background read time to run, once before the close and once after;
        // the test passes when running the late result on the destroyed screen throws nothing.
        Thread.sleep(300);
        controller.pause().stop().destroy();
        // The shot read from the cache arrives after the close and must not reach the closed screen.
        Thread.sleep(300);
        // Advancing the looper a full second delivers anything the background work posted after
        // destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aShortRouteShowsThePlaceholderPage() throws Exception {
        Activity a = openRun(1);
        final ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        // Waits until the pager has a page and that page's placeholder view is visible.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getChildCount() > 0 && pager.getChildAt(0).findViewById(R.id.no_gps_result_page).getVisibility() == View.VISIBLE;
            }
        });
        // The energy of 312.6 rounds to 313 here too, followed by a unit suffix, and no map shot
        // file is written for a one-point route.
        assertEquals("313大卡", ((TextView) pager.getChildAt(0).findViewById(R.id.result_nogps_caluli_num)).getText().toString());
        assertFalse(new File(Constant.getMapCachePath(KEY)).exists());
    }

    @Test
    public void sharesTheResultImage() throws Exception {
        final Activity a = openRun(5);
        // A share press before the share image is ready only shows the not-ready toast.
        click(a, R.id.share_run_data);
        assertEquals(a.getString(R.string.running_result_no_ready_share), ShadowToast.getTextOfLatestToast());
        final View panel = a.findViewById(R.id.result_share_layout);
        // The panel's background being set marks the share image as ready, and only then does the
        // second press open the panel.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return panel.getBackground() != null;
            }
        });
        click(a, R.id.share_run_data);
        // Advances 900 ms of looper time before checking that the panel is visible and the bottom
        // controls are hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.bottom_ctrol_layout).getVisibility());
        assertNotNull(((ImageView) a.findViewById(R.id.share_bg)).getDrawable());

        // Without its package installed, the share_wx button only shows a toast; installing both
        // packages through the shadow package manager lets the later buttons go ahead.
        click(a, R.id.share_wx);
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        click(a, R.id.share_pyq);
        // Reads the first request recorded by wxApi: the share_pyq button sends the share image by
        // file path with the timeline scene and a thumbnail, and that file exists on disk.
        SendMessageToWX.Req req = ((WXAPIImpl) BaseApplication.wxApi).sentRequests.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals(Constant.getSharePath(KEY), ((WXImageObject) req.message.mediaObject).imagePath);
        assertTrue(new File(Constant.getSharePath(KEY)).exists());
        assertNotNull(req.message.thumbData);

        click(a, R.id.share_qq);
        assertEquals(Constant.getSharePath(KEY), Tencent.lastShareParams.getString("imageLocalUrl"));
        // This share goes out as an activity started for a result, to that package; answering it
        // with RESULT_OK makes the screen show its success toast.
        Intent toQq = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mobileqq", toQq.getPackage());
        shadowOf(a).receiveResult(toQq, Activity.RESULT_OK, new Intent());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        click(a, R.id.share_weibo);
        // Takes the newest entry, because this list is static and may already hold earlier
        // requests.
        List<SendMultiMessageToWeiboRequest> sent = WeiboShareAPIImpl.sentRequests;
        SendMultiMessageToWeiboRequest weibo = sent.get(sent.size() - 1);
        assertEquals("香蕉打卡", weibo.multiMessage.textObject.text);
        assertNotNull(weibo.multiMessage.imageObject.imageData);
        // Completing the stored listener with an access token in a Bundle makes the screen keep
        // that token, which WeiboTokenKeeper reads back.
        Bundle token = new Bundle();
        token.putString("access_token", "t-1");
        WeiboShareAPIImpl.lastListener.onComplete(token);
        assertEquals("t-1", WeiboTokenKeeper.readAccessToken(a).getToken());

        click(a, R.id.share_bc);
        // The share_bc button writes the share image as KEY plus _share.png into the public
        // pictures directory.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), KEY + "_share.png").exists());

        // Back closes the share panel rather than the screen, and the bottom controls show again
        // once 400 ms of looper time pass.
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottom_ctrol_layout).getVisibility());
    }

    /**
     * Registers a bare PackageInfo so that the screen's installed-package checks see the package.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void addsAnEditedPhotoPage() throws Exception {
        final Activity a = openRun(5);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return new File(Constant.getMapCachePath(KEY)).exists();
            }
        });
        // The photo button first shows the mode picker, which back hides; choosing camera then
        // starts ImageEditActivity with the photo path for KEY.
        click(a, R.id.photo_run_data);
        View picker = a.findViewById(R.id.pic_mode_select_view);
        assertEquals(View.VISIBLE, picker.getVisibility());
        a.onBackPressed();
        assertEquals(View.GONE, picker.getVisibility());
        click(a, R.id.photo_run_data);
        click(a, R.id.pic_mode_camera);
        Intent editIntent = shadowOf(a).getNextStartedActivity();
        assertEquals(Constant.getPhotoPath(KEY), editIntent.getStringExtra("photoPath"));

        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 64 * 48; i++) {
            // Two close tones scattered by (i * 7919) % 3 keep the image from being uniform, so
            // the smoothing check below can see a change.
            photo.setPixel(i % 64, i / 64, (i * 7919) % 3 == 0 ? 0xFF8C7864 : 0xFF948070);
        }
        // From here on, AsyncTasks run inline on the calling thread, so edits are finished by the
        // time a click returns.
        ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
            public void execute(Runnable r) {
                r.run();
            }
        });
        ImageEditActivity edit = takePhoto(editIntent, photo);

        ImageView preview = (ImageView) edit.findViewById(R.id.image_edit_preview);
        // The preview starts as the exact photo; smoothing level 2 changes it and leaves the
        // loading view hidden.
        assertTrue(photo.sameAs(shown(preview)));
        click(edit, R.id.smooth_level2);
        Bitmap smoothed = shown(preview);
        assertFalse(photo.sameAs(smoothed));
        assertEquals(View.GONE, edit.findViewById(R.id.image_edit_loading).getVisibility());

        View bar = edit.findViewById(R.id.seekBar_white);
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        // The touch starts 11 dp from the bar's left edge and moves half the bar's width to the
        // right.
        float x = edit.getResources().getDisplayMetrics().density * 11;
        drag(bar, x, x + bar.getWidth() / 2f);
        int before = smoothed.getPixel(5, 5) & 0xFF;
        // That drag multiplies the low byte of the pixel by 1.25, capped at 255: a value of 100
        // becomes 125, while 220 would give 275 and is capped to 255.
        assertEquals(Math.min(255, Math.round(before * 1.25f)), shown(preview).getPixel(5, 5) & 0xFF);

        // On the sticker tab, pressing the third sticker marks it selected, leaves the second
        // unselected and puts a sticker in the sticker preview; each step idles 100 ms so the list
        // can settle.
        click(edit, R.id.image_edit_tab_sticker);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView strip = (RecyclerView) edit.findViewById(R.id.id_recyclerview_horizontal);
        strip.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, strip.getChildAt(2).findViewById(R.id.sticker_selected).getVisibility());
        assertEquals(View.INVISIBLE, strip.getChildAt(1).findViewById(R.id.sticker_selected).getVisibility());
        assertNotNull(((ImageView) edit.findViewById(R.id.image_edit_sticker_preview)).getDrawable());

        // Saving finishes the editor, writes the photo file and adds a second pager page, which
        // becomes the current page, with the page indicator shown.
        click(edit, R.id.image_edit_save);
        assertTrue(edit.isFinishing());
        assertTrue(new File(Constant.getPhotoPath(KEY)).exists());
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, a.findViewById(R.id.indicator).getVisibility());

        // Replacing it, then cancelling the editor, keeps the saved photo.
        byte[] saved = Files.readAllBytes(Paths.get(Constant.getPhotoPath(KEY)));
        // With a photo already present, the button asks first, and the right-hand dialog button
        // agrees to replace it.
        click(a, R.id.photo_run_data);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right).performClick();
        click(a, R.id.pic_mode_camera);
        edit = takePhoto(shadowOf(a).getNextStartedActivity(), Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888));
        click(edit, R.id.image_edit_cancel);
        assertTrue(edit.isFinishing());
        assertArrayEquals(saved, Files.readAllBytes(Paths.get(Constant.getPhotoPath(KEY))));
    }

    /** Opens the editor in camera mode and answers its camera with the photo. */
    private static ImageEditActivity takePhoto(Intent editIntent, Bitmap photo) throws Exception {
        ImageEditActivity edit = Robolectric.buildActivity(ImageEditActivity.class, editIntent).setup().get();
        // The editor at once starts the camera for a result; the PNG is written to the output Uri
        // from that intent, and then RESULT_OK is delivered with no data Intent.
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        OutputStream out = edit.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return edit;
    }

    /**
     * Assumes the view holds a BitmapDrawable; any other drawable fails with a ClassCastException.
     */
    private static Bitmap shown(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    /**
     * Sends down, move and up at the vertical centre, all stamped with one time, so the view sees
     * a single drag from `from` to `to` in its own coordinates.
     */
    private static void drag(View v, float from, float to) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, to, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to, y, 0));
    }
}
