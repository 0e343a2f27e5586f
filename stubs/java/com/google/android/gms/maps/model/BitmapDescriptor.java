// Stand-in for Google Play services' BitmapDescriptor: the bitmap a marker is drawn with.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** For tests: the bitmap given. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
