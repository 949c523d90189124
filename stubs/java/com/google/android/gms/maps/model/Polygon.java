// Stands in for the Google Maps SDK's polygon (com.google.android.gms.maps.model.Polygon), which needs
// Play services: one polygon drawn on the stand-in map, as its options gave it.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;
import java.util.List;

public final class Polygon {
    private final GoogleMap map;
    private final PolygonOptions options;

    public Polygon(GoogleMap map, PolygonOptions options) {
        this.map = map;
        this.options = options;
    }

    public List<LatLng> getPoints() { return options.getPoints(); }
    public int getFillColor() { return options.getFillColor(); }
    public int getStrokeColor() { return options.getStrokeColor(); }
    public float getStrokeWidth() { return options.getStrokeWidth(); }
    public float getZIndex() { return options.getZIndex(); }
    public void remove() { map.remove(this); }
}
