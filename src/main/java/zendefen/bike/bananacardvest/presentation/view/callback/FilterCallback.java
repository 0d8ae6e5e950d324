package zendefen.bike.bananacardvest.presentation.view.callback;

import android.graphics.Bitmap;

import zendefen.bike.bananacardvest.model.model.sticker.StickerBean;

/**
 * The image editor that hosts the filter and sticker fragments.
 */
public interface FilterCallback {
    void setLoading(boolean loading);

    void showBitmap(Bitmap bitmap);

    void onStickerSelected(StickerBean sticker);
}
