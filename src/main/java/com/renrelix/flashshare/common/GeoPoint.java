package com.renrelix.flashshare.common;

/**
 * A point in millionths of a degree (a decoded polyline point).
 */
public class GeoPoint {

    private final int latE6;
    private final int lngE6;

    public GeoPoint(int latE6, int lngE6) {
        this.latE6 = latE6;
        this.lngE6 = lngE6;
    }

    public int getLatE6() {
        return latE6;
    }

    public int getLngE6() {
        return lngE6;
    }
}
