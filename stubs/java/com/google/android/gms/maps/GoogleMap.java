// Stands in for the Google Maps SDK's map (com.google.android.gms.maps.GoogleMap), which needs Google
// Play services to draw. This map keeps what is put on it (markers, polygons, polylines, circles,
// camera, map type, style, the my-location layer, the open info window) so that a run can read it
// back, answers a tap on a marker or an info window as the real map does, and draws its shapes in its
// view. Only the members the app and android-maps-utils call are here.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowLongClickListener {
        void onInfoWindowLongClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private final Context context;
    private final MapSurface surface;
    private final UiSettings uiSettings = new UiSettings();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2f);
    private int mapType = MAP_TYPE_NORMAL;
    private MapStyleOptions style;
    private boolean myLocationEnabled;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnCameraIdleListener cameraIdleListener;
    private Marker infoWindowMarker;
    private View infoWindow;

    GoogleMap(Context context) {
        this.context = context;
        this.surface = new MapSurface(context);
    }

    View view() {
        return surface;
    }

    public final UiSettings getUiSettings() { return uiSettings; }
    public final void setMapType(int type) { mapType = type; surface.invalidate(); }
    public final int getMapType() { return mapType; }
    public boolean setMapStyle(MapStyleOptions style) { this.style = style; return true; }
    public MapStyleOptions getMapStyle() { return style; }
    public final void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }
    public final boolean isMyLocationEnabled() { return myLocationEnabled; }
    public final CameraPosition getCameraPosition() { return camera; }

    /** Moves the camera at once; the camera-idle listener hears of it once the move is over. */
    public final void moveCamera(CameraUpdate update) {
        camera = update.apply(camera);
        surface.invalidate();
        main.post(() -> { if (cameraIdleListener != null) cameraIdleListener.onCameraIdle(); });
    }

    public final Projection getProjection() {
        float density = context.getResources().getDisplayMetrics().density;
        return new Projection(camera, surface.getWidth() / density, surface.getHeight() / density, density);
    }

    public final Marker addMarker(MarkerOptions options) { return add(markers, new Marker(this, options)); }
    public final Polygon addPolygon(PolygonOptions options) { return add(polygons, new Polygon(this, options)); }
    public final Polyline addPolyline(PolylineOptions options) { return add(polylines, new Polyline(this, options)); }
    public final Circle addCircle(CircleOptions options) { return add(circles, new Circle(this, options)); }

    private <T> T add(List<T> list, T shape) {
        list.add(shape);
        surface.invalidate();
        return shape;
    }

    /** Takes a shape off the map (what its remove() does). */
    public void remove(Object shape) {
        markers.remove(shape);
        polygons.remove(shape);
        polylines.remove(shape);
        circles.remove(shape);
        if (shape == infoWindowMarker) hideInfoWindow(infoWindowMarker);
        surface.invalidate();
    }

    public List<Marker> getMarkers() { return new ArrayList<>(markers); }
    public List<Polygon> getPolygons() { return new ArrayList<>(polygons); }
    public List<Polyline> getPolylines() { return new ArrayList<>(polylines); }
    public List<Circle> getCircles() { return new ArrayList<>(circles); }

    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }
    public final void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }
    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener l) { infoWindowClickListener = l; }
    public final void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener l) { }
    public final void setOnMarkerDragListener(OnMarkerDragListener l) { }
    public final void setOnCameraIdleListener(OnCameraIdleListener l) { cameraIdleListener = l; }

    /** Opens the marker's info window with the adapter's view (or its title, as the default window). */
    public void showInfoWindow(Marker marker) {
        View view = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (view == null && infoWindowAdapter != null) view = infoWindowAdapter.getInfoContents(marker);
        if (view == null && marker.getTitle() != null) {
            TextView title = new TextView(context);
            title.setText(marker.getTitle());
            view = title;
        }
        infoWindowMarker = view == null ? null : marker;
        infoWindow = view;
    }

    public void hideInfoWindow(Marker marker) {
        if (marker != infoWindowMarker) return;
        infoWindowMarker = null;
        infoWindow = null;
    }

    public Marker getInfoWindowMarker() { return infoWindowMarker; }
    public View getInfoWindow() { return infoWindow; }

    /** A tap on the marker: its listener first; unless that consumed it, the info window opens. */
    public void clickMarker(Marker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) return;
        marker.showInfoWindow();
    }

    /** A tap on the open info window. */
    public void clickInfoWindow() {
        if (infoWindowMarker != null && infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(infoWindowMarker);
    }

    /** The map's view: a plain background with the polygons, lines, circles and markers drawn on it. */
    private final class MapSurface extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapSurface(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(0xEE, 0xEC, 0xE4));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Projection projection = getProjection();
            for (Polygon polygon : polygons) {
                Path path = path(projection, polygon.getPoints(), true);
                fill(canvas, path, polygon.getFillColor());
                stroke(canvas, path, polygon.getStrokeColor(), polygon.getStrokeWidth());
            }
            for (Polyline line : polylines) stroke(canvas, path(projection, line.getPoints(), false), line.getColor(), line.getWidth());
            for (Circle circle : circles) {
                Point c = projection.toScreenLocation(circle.getCenter());
                float r = (float) (circle.getRadius() / projection.metersPerPixel(circle.getCenter().latitude));
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(circle.getFillColor());
                canvas.drawCircle(c.x, c.y, Math.max(r, 3f), paint);
            }
            for (Marker marker : markers) {
                if (!marker.isVisible()) continue;
                Point p = projection.toScreenLocation(marker.getPosition());
                if (marker.getIcon() != null) {
                    canvas.drawBitmap(marker.getIcon().getBitmap(), p.x - marker.getIcon().getBitmap().getWidth() / 2f,
                            p.y - marker.getIcon().getBitmap().getHeight(), null);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.rgb(0xEA, 0x43, 0x35));
                    canvas.drawCircle(p.x, p.y, 12f, paint);
                }
            }
        }

        private Path path(Projection projection, List<LatLng> points, boolean close) {
            Path path = new Path();
            for (int k = 0; k < points.size(); k++) {
                Point p = projection.toScreenLocation(points.get(k));
                if (k == 0) path.moveTo(p.x, p.y); else path.lineTo(p.x, p.y);
            }
            if (close) path.close();
            return path;
        }

        private void fill(Canvas canvas, Path path, int color) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            canvas.drawPath(path, paint);
        }

        private void stroke(Canvas canvas, Path path, int color, float width) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(color);
            paint.setStrokeWidth(width);
            canvas.drawPath(path, paint);
        }
    }
}
