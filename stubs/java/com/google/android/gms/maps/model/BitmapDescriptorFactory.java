// Stands in for the Google Maps SDK's BitmapDescriptorFactory (com.google.android.gms.maps.model.BitmapDescriptorFactory),
// which needs Play services: makes the marker images the app and android-maps-utils ask for.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image);
    }
}
