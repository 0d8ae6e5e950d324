package zendefen.bike.bananacardvest.presentation.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving, scaling and painting helpers for bitmaps.
 */
public class BitmapUtil {
    private static final String TAG = "BitmapUtil";

    /**
     * Writes the bitmap as PNG to filePath, creating its folders. With notify it toasts the outcome,
     * so only a main-thread caller may pass true.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, boolean notify, String filePath) {
        boolean saved = writePng(bitmap, new File(filePath));
        if (notify && context != null) {
            Toast.makeText(context, saved ? "图片已保存" : "图片保存失败", Toast.LENGTH_SHORT).show();
        }
        return saved;
    }

    /**
     * Writes the bitmap to filePath and puts a copy named albumName into the public Pictures folder,
     * announcing it to the media scanner.
     */
    public static boolean saveBitmapToAlbum(Context context, Bitmap bitmap, boolean notify, String filePath, String albumName) {
        boolean saved = writePng(bitmap, new File(filePath));
        if (saved) {
            File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
            saved = writePng(bitmap, album);
            if (saved && context != null) {
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(album)));
            }
        }
        if (notify && context != null) {
            Toast.makeText(context, saved ? "图片已保存到相册" : "图片保存失败", Toast.LENGTH_SHORT).show();
        }
        return saved;
    }

    /**
     * A new bitmap whose longer side is maxSide, keeping the aspect ratio; the source is kept.
     */
    public static Bitmap createThumbnail(Bitmap source, int maxSide) {
        int w = source.getWidth();
        int h = source.getHeight();
        float scale = (float) maxSide / Math.max(w, h);
        int tw = Math.max(1, Math.round(w * scale));
        int th = Math.max(1, Math.round(h * scale));
        Bitmap thumb = Bitmap.createScaledBitmap(source, tw, th, true);
        if (thumb == source) {
            thumb = source.copy(source.getConfig(), false);
        }
        return thumb;
    }

    public static Drawable createGradient(int startColor, int endColor, GradientDrawable.Orientation orientation) {
        return new GradientDrawable(orientation, new int[]{startColor, endColor});
    }

    private static boolean writePng(Bitmap bitmap, File file) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + file, e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
