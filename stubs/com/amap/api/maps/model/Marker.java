// Stand-in for the AMap 3D map SDK class com.amap.api.maps.model.Marker (a marker on the map).
package com.amap.api.maps.model;

public class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public MarkerOptions getOptions() {
        return options;
    }
}
