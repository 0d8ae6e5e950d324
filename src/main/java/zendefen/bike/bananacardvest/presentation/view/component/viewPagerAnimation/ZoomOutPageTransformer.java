package zendefen.bike.bananacardvest.presentation.view.component.viewPagerAnimation;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks and fades a page as it leaves the centre. A page one full width away is drawn at
 * MIN_SCALE and MIN_ALPHA; pages further out are hidden.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }
        float away = Math.abs(position);
        float scale = 1f - (1f - MIN_SCALE) * away;
        page.setScaleX(scale);
        page.setScaleY(scale);
        // Pull the shrunken page back towards the centre so the gap between pages stays small.
        float shrink = page.getWidth() * (1f - scale) / 2f;
        page.setTranslationX(position < 0 ? shrink : -shrink);
        page.setAlpha(1f - (1f - MIN_ALPHA) * away);
    }
}
