// Stand-in for the AMap 3D map SDK class com.amap.api.maps.model.Polygon (an area on the map).
package com.amap.api.maps.model;

public class Polygon {
    private final PolygonOptions options;

    public Polygon(PolygonOptions options) {
        this.options = options;
    }

    public PolygonOptions getOptions() {
        return options;
    }
}
