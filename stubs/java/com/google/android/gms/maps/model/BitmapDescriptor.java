// Stands in for the Google Maps SDK's BitmapDescriptor (com.google.android.gms.maps.model.BitmapDescriptor),
// which wraps a Play-services object: here it holds the marker image itself.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
