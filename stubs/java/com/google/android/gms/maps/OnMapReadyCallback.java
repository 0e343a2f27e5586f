// Stand-in for Google Play services' map-ready callback: told once a map exists.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
