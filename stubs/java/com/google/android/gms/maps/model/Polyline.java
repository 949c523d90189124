// Stands in for the Google Maps SDK's polyline (com.google.android.gms.maps.model.Polyline), which
// needs Play services: one line drawn on the stand-in map, with its colour and tag.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;
import java.util.List;

public final class Polyline {
    private final GoogleMap map;
    private final PolylineOptions options;
    private int color;
    private Object tag;

    public Polyline(GoogleMap map, PolylineOptions options) {
        this.map = map;
        this.options = options;
        this.color = options.getColor();
    }

    public List<LatLng> getPoints() { return options.getPoints(); }
    public float getWidth() { return options.getWidth(); }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }
    public void remove() { map.remove(this); }
}
