// Stands in for the Google Maps SDK's circle (com.google.android.gms.maps.model.Circle), which needs
// Play services: one circle drawn on the stand-in map, as its options gave it.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Circle {
    private final GoogleMap map;
    private final CircleOptions options;

    public Circle(GoogleMap map, CircleOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getCenter() { return options.getCenter(); }
    public double getRadius() { return options.getRadius(); }
    public int getFillColor() { return options.getFillColor(); }
    public float getStrokeWidth() { return options.getStrokeWidth(); }
    public float getZIndex() { return options.getZIndex(); }
    public void remove() { map.remove(this); }
}
