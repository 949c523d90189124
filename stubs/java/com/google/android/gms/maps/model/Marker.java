// Stands in for the Google Maps SDK's marker (com.google.android.gms.maps.model.Marker), which needs
// Play services: one marker on the stand-in map, with what it shows (position, title, snippet, icon,
// visibility, z-index, tag) and its info window.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * Copies a marker's position, text, icon, visibility and z-index from its options and then only
 * stores what the setters pass, where the SDK's setters redraw the marker on the map; removal and
 * the info window go to the map, which tracks the marker whose window is shown.
 */
public final class Marker {
    private final GoogleMap map;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private boolean visible;
    private float zIndex;
    private Object tag;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
        visible = options.isVisible();
        zIndex = options.getZIndex();
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSnippet() { return snippet; }
    public void setSnippet(String snippet) { this.snippet = snippet; }
    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; }
    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }
    public void remove() { map.remove(this); }
    public void showInfoWindow() { map.showInfoWindow(this); }
    public void hideInfoWindow() { map.hideInfoWindow(this); }
    public boolean isInfoWindowShown() { return map.getInfoWindowMarker() == this; }
}
