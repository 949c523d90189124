// Stands in for the Google Maps SDK's AdvancedMarkerOptions (com.google.android.gms.maps.model.AdvancedMarkerOptions,
// newer than the SDK version served here): android-maps-utils' marker collection names it, as a
// MarkerOptions, in one of its methods.
package com.google.android.gms.maps.model;

public class AdvancedMarkerOptions extends MarkerOptions {
}
