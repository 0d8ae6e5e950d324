/*
 * Describes one sticker parsed from a catalogue JSON object and decodes its full image lazily from
 * the drawable named by the image field. getBitmap looks the name up and keeps the decoded bitmap
 * on the bean; clearCache drops that reference, so the next call decodes again. The selected flag
 * is plain state set from outside.
 */
package zendefen.bike.bananacardvest.model.model.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONObject;

/**
 * One sticker of the catalogue: its thumbnails and full image are drawable names.
 */
public class StickerBean {
    private String thumbnailDefault;
    private String thumbnailSelected;
    private String image;
    /**
     * Defaults to true both here and when the JSON has no local key.
     */
    private boolean imgLocal = true;
    private boolean isSelected;
    /**
     * Null until getBitmap succeeds, and again after clearCache.
     */
    private Bitmap cache;

    public static StickerBean fromJson(JSONObject json) {
        StickerBean bean = new StickerBean();
        bean.thumbnailDefault = json.optString("thumbnailDefault");
        bean.thumbnailSelected = json.optString("thumbnailSelected");
        bean.image = json.optString("image");
        bean.imgLocal = json.optBoolean("local", true);
        return bean;
    }

    public String getThumbnailDefault() {
        return thumbnailDefault;
    }

    public String getThumbnailSelected() {
        return thumbnailSelected;
    }

    public boolean isImgLocal() {
        return imgLocal;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * The full-size sticker, decoded once and kept until clearCache; null when it cannot be decoded.
     */
    public Bitmap getBitmap(Context context) {
        // A sticker marked not local is never decoded here, so the method returns null for it.
        if (cache == null && imgLocal) {
            int resId = context.getResources().getIdentifier(image, "drawable", context.getPackageName());
            // getIdentifier gives 0 when no drawable has that name; the cache then stays null and
            // each later call searches again.
            if (resId != 0) {
                cache = BitmapFactory.decodeResource(context.getResources(), resId);
            }
        }
        return cache;
    }

    public void clearCache() {
        cache = null;
    }
}
