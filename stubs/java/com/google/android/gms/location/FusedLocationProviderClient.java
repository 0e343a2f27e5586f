// Stand-in for Google Play services' fused location provider (a device): gives the location that a test or a try hands it.
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.SystemClock;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {
    private static volatile Location handedLocation;

    /** For tests and tries: where the device is from now on (null: no fix). */
    public static void handLocation(Location location) {
        handedLocation = location;
    }

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The last fix, or null when none was handed. */
    public Task<Location> getLastLocation() {
        checkPermission();
        Location location = handedLocation;
        return Tasks.forResult(location == null ? null : new Location(location));
    }

    /** A fresh fix (stamped now), or null when none was handed; a cancelled token cancels it. */
    public Task<Location> getCurrentLocation(int priority, CancellationToken cancellationToken) {
        checkPermission();
        if (cancellationToken != null && cancellationToken.isCancellationRequested()) {
            return Tasks.forCanceled();
        }
        Location location = handedLocation;
        if (location == null) {
            return Tasks.forResult(null);
        }
        Location fresh = new Location(location);
        fresh.setTime(System.currentTimeMillis());
        fresh.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return Tasks.forResult(fresh);
    }

    private void checkPermission() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Client must have ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permission");
        }
    }
}
