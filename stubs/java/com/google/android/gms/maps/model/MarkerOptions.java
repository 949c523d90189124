// Stands in for the Google Maps SDK's MarkerOptions (com.google.android.gms.maps.model.MarkerOptions):
// what a new marker shows. The SDK version served here declares it final, while android-maps-utils
// also passes the newer AdvancedMarkerOptions, its subclass, where MarkerOptions is expected.
package com.google.android.gms.maps.model;

public class MarkerOptions {
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private float zIndex;
    private boolean visible = true;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }
    public MarkerOptions title(String title) { this.title = title; return this; }
    public MarkerOptions snippet(String snippet) { this.snippet = snippet; return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }
    public MarkerOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }
    public MarkerOptions visible(boolean visible) { this.visible = visible; return this; }

    public LatLng getPosition() { return position; }
    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }
    public BitmapDescriptor getIcon() { return icon; }
    public float getZIndex() { return zIndex; }
    public boolean isVisible() { return visible; }
}
