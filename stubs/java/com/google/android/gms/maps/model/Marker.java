// Stand-in for Google Play services' map marker: holds its position, icon, tag and snippet.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    /**
     * The position is final because, unlike the library's Marker, this stub offers no setPosition
     * or remove.
     */
    private final LatLng position;
    private BitmapDescriptor icon;
    private Object tag;
    private String snippet;

    public Marker(GoogleMap map, MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("no position in MarkerOptions");
        }
        this.map = map;
        this.position = options.getPosition();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() { return position; }

    public void setIcon(BitmapDescriptor descriptor) { icon = descriptor; }

    /** For tests: the icon now drawn. */
    public BitmapDescriptor getIcon() { return icon; }

    public void setTag(Object tag) { this.tag = tag; }

    public Object getTag() { return tag; }

    public void setSnippet(String snippet) { this.snippet = snippet; }

    public String getSnippet() { return snippet; }

    public void showInfoWindow() { map.showInfoWindow(this); }

    public void hideInfoWindow() {
        if (isInfoWindowShown()) {
            map.showInfoWindow(null);
        }
    }

    private boolean isInfoWindowShown() { return map.getInfoWindowMarker() == this; }
}
