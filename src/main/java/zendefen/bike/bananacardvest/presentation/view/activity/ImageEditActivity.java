/*
 * Gets a photo from the camera or the gallery, shows it for editing, and writes the result to the
 * path passed in. onCreate launches the picker only on a fresh start. onActivityResult decodes the
 * returned image, and startEditing adds a filter fragment and a sticker fragment, which call back
 * through showBitmap, setLoading and onStickerSelected. showBitmap keeps the latest bitmap and
 * onStickerSelected the chosen sticker. save draws the sticker onto a copy of that bitmap, writes
 * it as a JPEG and posts ImageEditEvent with the path. A cancelled or unreadable pick finishes the
 * screen.
 */
package zendefen.bike.bananacardvest.presentation.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import de.greenrobot.event.EventBus;
import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.model.model.sticker.StickerBean;
import zendefen.bike.bananacardvest.presentation.view.callback.FilterCallback;
import zendefen.bike.bananacardvest.presentation.view.component.imageEdit.ImageEditEvent;
import zendefen.bike.bananacardvest.presentation.view.fragment.ImageFilterFragment;
import zendefen.bike.bananacardvest.presentation.view.fragment.ImageStickerFragment;

/**
 * Takes or picks the run's photo, lets the user smooth, brighten and decorate it, and saves it to
 * the photo path.
 */
public class ImageEditActivity extends FragmentActivity implements FilterCallback, View.OnClickListener {
    /**
     * Values for the "mode" extra; any other value opens no picker.
     */
    public static final String MODE_CAMERA = "camera";
    public static final String MODE_ALBUM = "album";
    /**
     * Request codes that onActivityResult matches to choose where the image is read from.
     */
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_ALBUM = 2;
    /** The longer side a photo is decoded to. */
    private static final int MAX_SIDE = 1280;
    /** The sticker takes this share of the photo's width, in its bottom-right corner. */
    private static final float STICKER_SCALE = 0.25f;

    /**
     * Where the edited photo is saved, taken from the "photoPath" extra; the source image is never
     * read from here.
     */
    private String photoPath;
    /** The camera writes here; only save writes the photo path. */
    private File cameraFile;
    private ImageView preview;
    private ImageView stickerPreview;
    private TextView loadingView;
    private View filterContainer;
    private View stickerContainer;
    /**
     * The bitmap last shown, which is what save writes; it stays null until a photo is decoded,
     * and save does nothing while it is null.
     */
    private Bitmap currentBitmap;
    /**
     * Null means no sticker is chosen, so save writes the photo alone.
     */
    private StickerBean sticker;

    public static void start(Context context, String photoPath, String mode) {
        Intent intent = new Intent(context, ImageEditActivity.class);
        intent.putExtra("photoPath", photoPath);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        preview = (ImageView) findViewById(R.id.image_edit_preview);
        stickerPreview = (ImageView) findViewById(R.id.image_edit_sticker_preview);
        loadingView = (TextView) findViewById(R.id.image_edit_loading);
        filterContainer = findViewById(R.id.image_edit_filter_container);
        stickerContainer = findViewById(R.id.image_edit_sticker_container);
        findViewById(R.id.image_edit_save).setOnClickListener(this);
        findViewById(R.id.image_edit_cancel).setOnClickListener(this);
        findViewById(R.id.image_edit_tab_filter).setOnClickListener(this);
        findViewById(R.id.image_edit_tab_sticker).setOnClickListener(this);

        photoPath = getIntent().getStringExtra("photoPath");
        // The file name is fixed, so each capture overwrites the last one; it is rebuilt on every
        // create, so it matches the path handed to the camera before a recreate.
        cameraFile = new File(getCacheDir(), "camera.jpg");
        // On a recreate the picker has already been launched and its result still arrives in
        // onActivityResult, so it must not be launched again.
        if (savedInstanceState != null) {
            return;
        }
        String mode = getIntent().getStringExtra("mode");
        if (MODE_CAMERA.equals(mode)) {
            // The camera app writes through a content URI built by FileProvider under the
            // authority package name + ".fileprovider"; the write-permission flag lets that app
            // write to it.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAMERA);
        } else if (MODE_ALBUM.equals(mode)) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_ALBUM);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker closes the editor, since there is nothing to edit.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // For the camera, the image is read back from cameraFile rather than from the returned
            // Intent.
            startEditing(decode(Uri.fromFile(cameraFile)));
        } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            startEditing(decode(data.getData()));
        } else {
            finish();
        }
    }

    /**
     * A null from decode ends the screen. The filter fragment takes the decoded photo as its
     * source, and both fragments report back to this activity.
     */
    private void startEditing(Bitmap photo) {
        if (photo == null) {
            finish();
            return;
        }
        showBitmap(photo);
        ImageFilterFragment filterFragment = new ImageFilterFragment();
        filterFragment.setSourceBitmap(photo);
        filterFragment.setCallback(this);
        ImageStickerFragment stickerFragment = new ImageStickerFragment();
        stickerFragment.setStickerListener(this);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.image_edit_filter_container, filterFragment)
                .add(R.id.image_edit_sticker_container, stickerFragment)
                .commit();
    }

    /**
     * Decodes the image at uri, sampled down so its longer side is near MAX_SIDE; null on failure.
     */
    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            decodeStream(uri, bounds);
            int sample = 1;
            // The sample size doubles while the longer side would still be at least MAX_SIDE after
            // one more halving. For a 5000 px side, 5000 / 2 = 2500 ≥ 1280 gives a sample of 2,
            // then 5000 / 4 = 1250 < 1280 stops, so the photo decodes at about 2500 px; a 1000 px
            // side keeps a sample of 1.
            while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = decodeStream(uri, options);
            // The copy is mutable and ARGB_8888, whatever config the decoder picked.
            return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        } catch (IOException e) {
            Log.w("ImageEditActivity", "cannot read " + uri, e);
            return null;
        }
    }

    private Bitmap decodeStream(Uri uri, BitmapFactory.Options options) throws IOException {
        // file: URIs, as from cameraFile, are opened directly and all others through the content
        // resolver; the stream is opened afresh for each of the two decode passes.
        InputStream in = "file".equals(uri.getScheme())
                ? new java.io.FileInputStream(uri.getPath()) : getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // The filter fragment calls this to show or hide the loading text while it works.
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        // A null from the filter is ignored, which keeps the previous bitmap both on screen and
        // for save.
        if (bitmap == null) {
            return;
        }
        currentBitmap = bitmap;
        preview.setImageBitmap(bitmap);
    }

    @Override
    public void onStickerSelected(StickerBean sticker) {
        this.sticker = sticker;
        // This only sets the preview overlay; the sticker is drawn into the photo in save.
        stickerPreview.setImageBitmap(sticker == null ? null : sticker.getBitmap(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_edit_save) {
            save();
        } else if (id == R.id.image_edit_cancel) {
            finish();
        } else if (id == R.id.image_edit_tab_filter) {
            filterContainer.setVisibility(View.VISIBLE);
            stickerContainer.setVisibility(View.GONE);
        } else if (id == R.id.image_edit_tab_sticker) {
            filterContainer.setVisibility(View.GONE);
            stickerContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the edited photo with the sticker drawn on to the photo path, then tells the result
     * screen through ImageEditEvent.
     */
    private void save() {
        if (currentBitmap == null) {
            return;
        }
        Bitmap out = composeWithSticker(currentBitmap, sticker == null ? null : sticker.getBitmap(this));
        File file = new File(photoPath);
        // Creates the folders on the path first, since FileOutputStream cannot create them.
        file.getParentFile().mkdirs();
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            // Written as a JPEG at quality 90, whatever extension the path has.
            out.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException e) {
            Log.w("ImageEditActivity", "cannot write " + photoPath, e);
            // On a write error the screen stays open and no event is posted.
            return;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Posted only after the stream is closed, so a receiver reads a complete file.
        EventBus.getDefault().post(new ImageEditEvent(photoPath));
        finish();
    }

    /**
     * Draws on a copy, so currentBitmap is unchanged if the photo is saved again. The sticker is
     * scaled to a quarter of the photo's width, keeps its aspect ratio and sits a twentieth of the
     * width in from the corner: a 1000x800 photo with a 200x100 sticker gives w 250, h 125 and
     * margin 50, so dst is (700, 625)-(950, 750).
     */
    static Bitmap composeWithSticker(Bitmap photo, Bitmap stickerBitmap) {
        Bitmap out = photo.copy(Bitmap.Config.ARGB_8888, true);
        if (stickerBitmap != null) {
            int w = Math.round(out.getWidth() * STICKER_SCALE);
            int h = Math.max(1, w * stickerBitmap.getHeight() / stickerBitmap.getWidth());
            int margin = out.getWidth() / 20;
            Rect dst = new Rect(out.getWidth() - margin - w, out.getHeight() - margin - h,
                    out.getWidth() - margin, out.getHeight() - margin);
            new Canvas(out).drawBitmap(stickerBitmap, null, dst, null);
        }
        return out;
    }
}
