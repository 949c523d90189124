// Stands in for the Google Maps SDK's UiSettings (com.google.android.gms.maps.UiSettings): keeps the
// map's control and gesture switches the app sets, so a run can read them back.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean myLocationButton = true;
    private boolean scrollGestures = true;
    private boolean zoomGestures = true;
    private boolean rotateGestures = true;
    private boolean tiltGestures = true;

    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
    public boolean isMyLocationButtonEnabled() { return myLocationButton; }
    public void setScrollGesturesEnabled(boolean enabled) { scrollGestures = enabled; }
    public boolean isScrollGesturesEnabled() { return scrollGestures; }
    public void setZoomGesturesEnabled(boolean enabled) { zoomGestures = enabled; }
    public boolean isZoomGesturesEnabled() { return zoomGestures; }
    public void setRotateGesturesEnabled(boolean enabled) { rotateGestures = enabled; }
    public boolean isRotateGesturesEnabled() { return rotateGestures; }
    public void setTiltGesturesEnabled(boolean enabled) { tiltGestures = enabled; }
    public boolean isTiltGesturesEnabled() { return tiltGestures; }
}
