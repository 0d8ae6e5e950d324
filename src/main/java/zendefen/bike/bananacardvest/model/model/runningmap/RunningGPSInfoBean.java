package zendefen.bike.bananacardvest.model.model.runningmap;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The route of a run, ready to draw: all points, the pace fragments and the GPS gaps.
 */
public class RunningGPSInfoBean {
    /** Pace levels of a fragment: 1 fast, 2 middle, 3 slow. */
    public static final int LEVEL_FAST = 1;
    public static final int LEVEL_MIDDLE = 2;
    public static final int LEVEL_SLOW = 3;

    /** Every point in order. */
    public ArrayList<LatLng> gpsPoints = new ArrayList<>();
    /** Fragment i maps its pace level to its points. */
    public ArrayList<HashMap<Integer, ArrayList<LatLng>>> fragmentLatLngList = new ArrayList<>();
    /** The pace level of fragment i. */
    public ArrayList<Integer> colorsFragment = new ArrayList<>();
    /** The segments across GPS gaps, drawn dotted; never null. */
    public ArrayList<ArrayList<LatLng>> noGpsPoints = new ArrayList<>();
}
