// Stand-in for the AMap 3D map SDK class com.amap.api.maps.AMap: records what is put on the map and draws it.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map here is only the shapes put on it, drawn over a flat background in the order polygons,
 * polylines, then markers, whatever their zIndex. The SDK draws map tiles and orders overlays by
 * zIndex. Projection ignores the camera's tilt and bearing, which the SDK applies. A polyline with
 * several colour values is drawn in its first colour only, and a marker without an icon is
 * skipped, where the SDK shows its default pin.
 */
public class AMap {
    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    private static final int BACKGROUND = 0xFFF2EFE9;
    private static final int DEFAULT_SIZE = 400;

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0, 0);
    private OnMapLoadedListener loadedListener;
    private boolean loadedSent;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * The listener hears onMapLoaded once, after the map view has been created.
     */
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        loadedListener = listener;
        if (mapView.isCreated()) {
            onViewCreated();
        }
    }

    void onViewCreated() {
        if (loadedListener == null || loadedSent) {
            return;
        }
        loadedSent = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!mapView.isDestroyed() && loadedListener != null) {
                    loadedListener.onMapLoaded();
                }
            }
        });
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public void moveCamera(CameraUpdate update) {
        if (update != null && update.position != null) {
            cameraPosition = update.position;
        }
    }

    /**
     * Moves at once; the callback hears onFinish on the main looper.
     */
    public void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mapView.isDestroyed()) {
                        callback.onFinish();
                    }
                }
            });
        }
    }

    /**
     * Draws the map into a bitmap of the view's size and hands it over with status 1 (render done).
     */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mapView.isDestroyed()) {
                    return;
                }
                listener.onMapScreenShot(render(), 1);
            }
        });
    }

    public void clear() {
        polylines.clear();
        polygons.clear();
        markers.clear();
    }

    /** The stand-in draws no location dot. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    Bitmap render() {
        int w = mapView.getWidth() > 0 ? mapView.getWidth() : DEFAULT_SIZE;
        int h = mapView.getHeight() > 0 ? mapView.getHeight() : DEFAULT_SIZE;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(BACKGROUND);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (Polygon polygon : polygons) {
            PolygonOptions o = polygon.getOptions();
            Path path = toPath(o.getPoints(), w, h, true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(o.getFillColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(o.getStrokeWidth());
            paint.setColor(o.getStrokeColor());
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (Polyline polyline : polylines) {
            PolylineOptions o = polyline.getOptions();
            List<Integer> colors = o.getColorValues();
            paint.setColor(colors != null && !colors.isEmpty() ? colors.get(0) : o.getColor());
            paint.setStrokeWidth(o.getWidth());
            paint.setPathEffect(o.isDottedLine() ? new DashPathEffect(new float[]{o.getWidth() * 2, o.getWidth() * 2}, 0) : null);
            canvas.drawPath(toPath(o.getPoints(), w, h, false), paint);
        }
        paint.setPathEffect(null);
        for (Marker marker : markers) {
            MarkerOptions o = marker.getOptions();
            BitmapDescriptor icon = o.getIcon();
            if (o.getPosition() == null || icon == null || icon.getBitmap() == null) {
                continue;
            }
            float[] p = project(o.getPosition(), w, h);
            Bitmap b = icon.getBitmap();
            canvas.drawBitmap(b, p[0] - b.getWidth() * o.getAnchorU(), p[1] - b.getHeight() * o.getAnchorV(), null);
        }
        return bitmap;
    }

    private Path toPath(List<LatLng> points, int w, int h, boolean close) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            float[] p = project(points.get(i), w, h);
            if (i == 0) {
                path.moveTo(p[0], p[1]);
            } else {
                path.lineTo(p[0], p[1]);
            }
        }
        if (close) {
            path.close();
        }
        return path;
    }

    /**
     * Web Mercator: at zoom z the world is 256 * 2^z dp wide, centred on the camera target.
     */
    private float[] project(LatLng l, int w, int h) {
        double worldPx = 256.0 * Math.pow(2, cameraPosition.zoom) * mapView.getResources().getDisplayMetrics().density;
        double x = mercatorX(l.longitude) - mercatorX(cameraPosition.target.longitude);
        double y = mercatorY(l.latitude) - mercatorY(cameraPosition.target.latitude);
        return new float[]{(float) (w / 2.0 + x * worldPx), (float) (h / 2.0 + y * worldPx)};
    }

    private static double mercatorX(double lng) {
        return lng / 360.0;
    }

    private static double mercatorY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, lat))));
        return -Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }
}
