/*
 * Loads the sticker catalogue from an asset file on the first request and keeps the parsed list on
 * this manager. Later calls return that same list. The synchronized getter makes concurrent first
 * calls parse the file only once.
 */
package zendefen.bike.bananacardvest.model.model.sticker;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import zendefen.bike.bananacardvest.presentation.module.AppModule;

/**
 * The sticker catalogue of assets/stickers.json, read once and shared.
 */
public class StickerManager {
    private static final String CATALOGUE = "stickers.json";
    private List<StickerBean> stickers;

    /**
     * The one shared list (the same instance on every call).
     */
    public synchronized List<StickerBean> getStickers(Context context) {
        if (stickers == null) {
            // A failed read still stores the empty or partial list, so this manager does not retry
            // the file.
            stickers = load(context);
        }
        return stickers;
    }

    private static List<StickerBean> load(Context context) {
        List<StickerBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(AppModule.readAsset(context, CATALOGUE));
            for (int i = 0; i < array.length(); i++) {
                list.add(StickerBean.fromJson(array.getJSONObject(i)));
            }
        } catch (IOException | JSONException e) {
            // Entries parsed before the error stay in the returned list.
            Log.w("StickerManager", "cannot read " + CATALOGUE, e);
        }
        return list;
    }
}
