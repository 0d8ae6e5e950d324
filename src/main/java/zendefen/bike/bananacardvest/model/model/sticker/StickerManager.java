package zendefen.bike.bananacardvest.model.model.sticker;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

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
            stickers = load(context);
        }
        return stickers;
    }

    private static List<StickerBean> load(Context context) {
        List<StickerBean> list = new ArrayList<>();
        InputStream in = null;
        try {
            in = context.getAssets().open(CATALOGUE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                list.add(StickerBean.fromJson(array.getJSONObject(i)));
            }
        } catch (IOException | JSONException e) {
            Log.w("StickerManager", "cannot read " + CATALOGUE, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return list;
    }
}
