/*
 * Decodes a string in the encoded polyline format into GeoPoints. Each coordinate is built from
 * 5-bit chunks (character minus 63, with 0x20 marking continuation), zigzag-decoded, and added to
 * a running total. Example: "A" is 65−63 = 2, which gives a delta of 1, that is 1e-5 degrees or 10
 * microdegrees.
 */
package com.renrelix.flashshare.common;

import java.util.ArrayList;
import java.util.List;

public class PolylineDecoder {
    public static List<GeoPoint> decode(final String encodedPath) {
        int len = encodedPath.length();
        final List<GeoPoint> path = new ArrayList<>();
        int index = 0;
        int lat = 0;
        int lng = 0;

        while (index < len) {
            int result = 0;
            int shift = 0;
            int b;
            do {
                b = encodedPath.charAt(index++) - 0x3f;
                result |= (b & 0x1f) << (shift * 5);
                shift++;
            } while (b >= 0x20);
            // An odd result means a negative value: result 3 gives ~1 = −2.
            int dlat = (((result & 1) != 0 ? ~(result >> 1) : (result >> 1)));
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encodedPath.charAt(index++) - 0x3f;
                result |= (b & 0x1f) << (shift * 5);
                shift++;
            } while (b >= 0x20);
            int dlng = (((result & 1) != 0 ? ~(result >> 1) : (result >> 1)));
            lng += dlng;

            // Multiplying by 1e6 after dividing by 1e5 equals lat*10, truncated to int
            // microdegrees.
            path.add(new GeoPoint((int) ((lat / 1e5) * 1e6), (int) ((lng / 1e5) * 1e6)));
        }

        return path;
    }
}
