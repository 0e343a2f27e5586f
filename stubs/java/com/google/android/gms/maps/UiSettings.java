// Stand-in for Google Play services' map UI settings: takes the switches (nothing is drawn here).
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) { }

    public void setMyLocationButtonEnabled(boolean enabled) { }

    public void setZoomControlsEnabled(boolean enabled) { }

    public void setScrollGesturesEnabledDuringRotateOrZoom(boolean enabled) { }
}
