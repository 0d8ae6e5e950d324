// Stand-in for the AMap 3D map SDK view com.amap.api.maps.MapView (the SDK's GL renderer cannot load here).
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Here onResume, onPause and onSaveInstanceState do nothing, whereas the SDK's MapView uses them
 * to resume, pause and save its map.
 */
public class MapView extends FrameLayout {
    private AMap map;
    private boolean created;
    private boolean destroyed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        destroyed = false;
        if (map != null) {
            map.onViewCreated();
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        destroyed = true;
        created = false;
    }

    boolean isCreated() {
        return created;
    }

    boolean isDestroyed() {
        return destroyed;
    }
}
