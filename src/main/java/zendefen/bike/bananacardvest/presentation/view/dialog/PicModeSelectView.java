/*
 * An overlay that, once shown, offers the camera or the album as the photo source. Picking one
 * starts ImageEditActivity with the stored photo path and that mode. A click on any of its four
 * views, including the cover and cancel, hides the overlay again, and the host's back handling can
 * hide it through handleBackPressed.
 */
package zendefen.bike.bananacardvest.presentation.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.presentation.view.activity.ImageEditActivity;

/**
 * The overlay that asks where the run's photo comes from (camera or album) and opens the editor.
 */
public class PicModeSelectView extends FrameLayout implements View.OnClickListener {
    private String photoPath;

    public PicModeSelectView(Context context) {
        this(context, null);
    }

    public PicModeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_pic_mode_select, this, true);
        findViewById(R.id.pic_mode_cover).setOnClickListener(this);
        findViewById(R.id.pic_mode_camera).setOnClickListener(this);
        findViewById(R.id.pic_mode_album).setOnClickListener(this);
        findViewById(R.id.pic_mode_cancel).setOnClickListener(this);
    }

    public void show(long resultId, String photoPath) {
        // Kept for the next camera or album click.
        this.photoPath = photoPath;
        setVisibility(View.VISIBLE);
    }

    /**
     * Hides the overlay when it shows; returns whether it did.
     */
    public boolean handleBackPressed() {
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
            // true tells the caller that the back press was consumed.
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pic_mode_camera) {
            ImageEditActivity.start(getContext(), photoPath, ImageEditActivity.MODE_CAMERA);
        } else if (id == R.id.pic_mode_album) {
            ImageEditActivity.start(getContext(), photoPath, ImageEditActivity.MODE_ALBUM);
        }
        // Runs for all four views, so the cover and cancel only close the overlay, while camera
        // and album close it after starting the editor.
        setVisibility(View.GONE);
    }
}
