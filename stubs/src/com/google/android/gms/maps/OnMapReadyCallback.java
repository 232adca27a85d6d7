// Stand-in for Google Play services (com.google.android.gms.maps), which cannot exist here: told when the map can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
