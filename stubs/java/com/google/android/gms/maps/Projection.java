// Stands in for the Google Maps SDK's Projection (com.google.android.gms.maps.Projection): turns map
// positions into view points and gives the visible region, by the Web Mercator projection of the
// stand-in map's camera over its view (256 dp world width at zoom 0).
package com.google.android.gms.maps;

import android.graphics.Point;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final CameraPosition camera;
    private final double widthDp, heightDp, density, worldDp;

    Projection(CameraPosition camera, double widthDp, double heightDp, double density) {
        this.camera = camera;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.density = density;
        this.worldDp = 256 * Math.pow(2, camera.zoom);
    }

    private double x(double lng) { return (lng + 180) / 360 * worldDp; }

    private double y(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * worldDp;
    }

    private LatLng at(double xDp, double yDp) {
        double lng = xDp / worldDp * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * yDp / worldDp))));
        return new LatLng(lat, lng);
    }

    public Point toScreenLocation(LatLng position) {
        double dx = x(position.longitude) - x(camera.target.longitude) + widthDp / 2;
        double dy = y(position.latitude) - y(camera.target.latitude) + heightDp / 2;
        return new Point((int) Math.round(dx * density), (int) Math.round(dy * density));
    }

    /** Metres that one pixel spans at this latitude. */
    double metersPerPixel(double latitude) {
        return 40075016.686 * Math.cos(Math.toRadians(latitude)) / worldDp / density;
    }

    public VisibleRegion getVisibleRegion() {
        double cx = x(camera.target.longitude), cy = y(camera.target.latitude);
        LatLng nearLeft = at(cx - widthDp / 2, cy + heightDp / 2);
        LatLng nearRight = at(cx + widthDp / 2, cy + heightDp / 2);
        LatLng farLeft = at(cx - widthDp / 2, cy - heightDp / 2);
        LatLng farRight = at(cx + widthDp / 2, cy - heightDp / 2);
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }
}
