package com.google.android.gms.location;

import android.content.Context;

/**
 * Stand-in for Google Play services location (com.google.android.gms.location), which needs a
 * device service that is absent here: its fused location client hands requests on to
 * android.location.LocationManager (see FusedLocationProviderClient).
 */
public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
