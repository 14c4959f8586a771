package com.google.android.gms.location;

import android.location.Location;

/**
 * Stand-in for Google Play services location (com.google.android.gms.location): receives fused
 * locations.
 */
public interface LocationListener {
    void onLocationChanged(Location location);
}
