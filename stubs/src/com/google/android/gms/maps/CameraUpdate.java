// Stand-in for Google Play services (com.google.android.gms.maps), which cannot exist here: a camera move
// (target, and a zoom or null to keep the current zoom).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {

    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
