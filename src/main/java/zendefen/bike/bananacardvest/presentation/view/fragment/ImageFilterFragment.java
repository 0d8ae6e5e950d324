/*
 * Edits a source bitmap with two filters: smoothing at five levels and brightness from a seek bar.
 * Results go to a FilterCallback. setSourceBitmap and setCallback must be called before the user
 * interacts. Level clicks start a FilterTask that runs processBitmap on a worker thread. Seek bar
 * changes run applyBrightness on the UI thread. Both methods are synchronized on the fragment and
 * share the filter objects, and onDestroy cancels the task and releases the filters under the same
 * lock.
 */
package zendefen.bike.bananacardvest.presentation.view.fragment;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.presentation.common.filter.BrightnessFilter;
import zendefen.bike.bananacardvest.presentation.common.filter.SmoothFilter;
import zendefen.bike.bananacardvest.presentation.view.callback.FilterCallback;
import zendefen.bike.bananacardvest.presentation.view.component.imageEdit.ImageFIlterSeekbar;

public class ImageFilterFragment extends BaseFragment {
    private final int levelCount = 2;
    private final float minScale = 1.0f;
    private final float defaultScale = 1.0f;
    private final float maxScale = 1.5f;

    //TextView的颜色
    private final int unselectedTextColor = 0x4CFFFFFF;//半透明白色
    private final int selectedTextColor = 0xFFFFFFFF; //白色

    private Bitmap sourceBitmap;

    private SmoothFilter smoothFilter;

    private FilterCallback callback;

    private FilterTask filterTask;

    //用于在滤镜变化的时候更新UI
    private TextView[] levelButtons;

    /**
     * currentLevel indexes levelButtons (0 to 4); filterLevel is its smoothing strength from
     * levelToStrength.
     */
    private int currentLevel;

    private int filterLevel = 0;

    /**
     * Starts at 1.0, the same value applyBrightness computes for progress 0.
     */
    private float brightness = defaultScale;

    private BrightnessFilter brightnessFilter;

    @Bind(R.id.seekBar_white)
    ImageFIlterSeekbar mWhiteSeekBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.image_edit_filter, container, false);
        ButterKnife.bind(this, fragmentView);

        // Array order matches the level indexes that selectLevel and the click handlers use.
        levelButtons = new TextView[5];
        levelButtons[0] = (TextView) fragmentView.findViewById(R.id.smooth_level0);
        levelButtons[1] = (TextView) fragmentView.findViewById(R.id.smooth_level1);
        levelButtons[2] = (TextView) fragmentView.findViewById(R.id.smooth_level2);
        levelButtons[3] = (TextView) fragmentView.findViewById(R.id.smooth_level3);
        levelButtons[4] = (TextView) fragmentView.findViewById(R.id.smooth_level4);
        // resetLevel touches mWhiteSeekBar, so it must run after ButterKnife.bind.
        resetLevel();

        return fragmentView;
    }

    private void resetLevel() {
        setupSeekBar();
        currentLevel = 0;
        // Level 0 gives strength 0.
        filterLevel = levelToStrength(currentLevel);
    }

    public void setCallback(FilterCallback callback) {
        this.callback = callback;
    }

    public void setSourceBitmap(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        if (filterTask != null) {
            if (filterTask.getStatus() != AsyncTask.Status.FINISHED) {
                // Once cancelled, AsyncTask runs onCancelled in place of onPostExecute, so a
                // cancelled task no longer calls the callback with a result.
                filterTask.cancel(true);
            }
            filterTask = null;
        }
        levelButtons = null;
        // A task that is still filtering keeps the lock until it is done, and one that gets it
        // afterwards finds no source and does nothing.
        synchronized (this) {
            if (sourceBitmap != null) {
                sourceBitmap = null;
            }
            if (smoothFilter != null) {
                smoothFilter.release();
                smoothFilter = null;
            }
            if (brightnessFilter!=null) {
                brightnessFilter.release();
                brightnessFilter = null;
            }
        }
    }

    @OnClick(R.id.smooth_level0)
    void onLevel0BtnClick() {
        selectLevel(0);
    }

    @OnClick(R.id.smooth_level1)
    void onLevel1BtnClick() {
        selectLevel(1);
    }

    @OnClick(R.id.smooth_level2)
    void onLevel2BtnClick() {
        selectLevel(2);
    }

    @OnClick(R.id.smooth_level3)
    void onLevel3BtnClick() {
        selectLevel(3);
    }

    @OnClick(R.id.smooth_level4)
    void onLevel4BtnClick() {
        selectLevel(4);
    }

    private void selectLevel(int level) {
        // Clicking the level already selected does nothing. Otherwise the two buttons swap styles
        // and a new task starts; an earlier task is not cancelled, and the lock makes the tasks
        // run processBitmap one at a time.
        if (currentLevel != level) {
            levelButtons[currentLevel].setBackgroundResource(R.drawable.image_smooth_btn_bg);
            levelButtons[currentLevel].setTextColor(unselectedTextColor);
            levelButtons[level].setBackgroundResource(R.drawable.image_smooth_btn_bg_selected);
            levelButtons[level].setTextColor(selectedTextColor);
            currentLevel = level;
            filterLevel = levelToStrength(currentLevel);
            filterTask = new FilterTask();
            filterTask.execute();
        }
    }

    /**
     * 依次进行平滑和亮度处理
     */
    public synchronized Bitmap processBitmap() {
        // Filters are created lazily and reused. Smoothing always reads sourceBitmap, and
        // brightness is then applied to the smoothed result. This runs on the AsyncTask worker
        // thread, holding the lock that the seek bar and onDestroy take for the same filters.
        if (sourceBitmap == null) {
            return null;
        }
        // The smoothing filter wraps sourceBitmap once; later runs only change its level.
        if (smoothFilter == null) {
            smoothFilter = new SmoothFilter(sourceBitmap);
        }
        smoothFilter.setLevel(filterLevel);
        smoothFilter.process();
        // The first time, the brightness filter is built on the smoothed bitmap with the current
        // brightness. After that only its input bitmap is swapped, and the brightness set earlier
        // stays. This includes a filter first built on the raw source by applyBrightness.
        if (brightnessFilter == null) {
            brightnessFilter = new BrightnessFilter(smoothFilter.getBitmap());
            brightnessFilter.setBrightness(brightness);
        } else {
            brightnessFilter.setBitmap(smoothFilter.getBitmap());
        }
        return brightnessFilter.getBitmap();
    }

    class FilterTask extends AsyncTask<Integer, Integer, Bitmap> {
        @Override
        protected void onPreExecute() {
            // Called on the UI thread; the callback must already be set.
            callback.setLoading(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... integers) {
            // Returns null once onDestroy has cleared the source.
            return processBitmap();
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            deliverResult(result);
        }

        protected void deliverResult(Bitmap result) {
            callback.showBitmap(result);
            callback.setLoading(false);
        }
    }

    /**
     * 剥离level与filterLevel的关系
     */
    private int levelToStrength(int level) {
        // Maps levels 0 to 4 onto strengths 0, 3, 6, 8 and 10; any other level falls back to 6.
        int strength = 6;
        switch (level) {
            case 0:
                strength = 0;
                break;
            case 1:
                strength = 3;
                break;
            case 2:
                strength = 6;
                break;
            case 3:
                strength = 8;
                break;
            case 4:
                strength = 10;
                break;
        }
        return strength;
    }

    private void setupSeekBar() {
        // Resets progress to 0 and replaces any earlier listener.
        mWhiteSeekBar.setProgress(0);
        mWhiteSeekBar.setOnSeekBarChangeListener(new ImageFIlterSeekbar.ProgressListener() {
            @Override
            public void onProgressChanged(int progress) {
                applyBrightness(progress);
            }
        });
    }

    private synchronized void applyBrightness(int progress) {
        // Progress 0 gives 1.0, 50 gives 1.25 and 100 gives 1.5.
        brightness = 1f + (0.5f * progress / 100f);
        // If no smoothing has run yet, brightness applies to the unsmoothed source. This runs
        // synchronously on the UI thread, after any smoothing that is under way.
        if (brightnessFilter == null) {
            brightnessFilter = new BrightnessFilter(sourceBitmap);
        }
        brightnessFilter.setBrightness(brightness);
        // The result goes straight to the callback without toggling the loading state.
        callback.showBitmap(brightnessFilter.getBitmap());
    }
}
