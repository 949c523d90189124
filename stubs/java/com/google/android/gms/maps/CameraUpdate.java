// Stands in for the Google Maps SDK's CameraUpdate (com.google.android.gms.maps.CameraUpdate): a
// change of the camera, applied by the stand-in map's moveCamera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import java.util.function.UnaryOperator;

public final class CameraUpdate {
    private final UnaryOperator<CameraPosition> change;

    CameraUpdate(UnaryOperator<CameraPosition> change) {
        this.change = change;
    }

    CameraPosition apply(CameraPosition current) {
        return change.apply(current);
    }
}
