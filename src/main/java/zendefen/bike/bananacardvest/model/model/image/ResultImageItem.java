package zendefen.bike.bananacardvest.model.model.image;

import android.graphics.Bitmap;

/**
 * One page of the result pager: the run result (map or placeholder with the stats) or a photo.
 */
public class ResultImageItem {
    public Bitmap bitmap;
    /** True only for page 0, the run result that is shared. */
    public boolean isShare;
    public String distanceText;
    public String timeText;
    /** The lesson name, or the pace when the run had no lesson. */
    public String lessonText;
    public String energyText;
    /** The image has just arrived and fades in. */
    public boolean isCaptured;
    /** No route to show: the no-GPS page stands in for the map. */
    public boolean isPlaceholder;
}
