// Stand-in for Google Play services' map polyline: holds what it was drawn with until removed.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    /**
     * These are fixed at creation, since the library's setPoints, setColor and setWidth are absent
     * here.
     */
    private final List<LatLng> points;
    private final int color;
    private final float width;
    private final float zIndex;
    private boolean removed;

    public Polyline(PolylineOptions options) {
        points = new ArrayList<>(options.getPoints());
        color = options.getColor();
        width = options.getWidth();
        zIndex = options.getZIndex();
    }

    public void remove() { removed = true; }

    public boolean isRemoved() { return removed; }

    public List<LatLng> getPoints() { return new ArrayList<>(points); }

    public int getColor() { return color; }

    public float getWidth() { return width; }

    public float getZIndex() { return zIndex; }
}
