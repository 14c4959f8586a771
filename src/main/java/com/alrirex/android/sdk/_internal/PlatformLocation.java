/*
 * Plain mutable copy of an android.location.Location, built by from(), that holds the fields the
 * engine needs and an origin code taken from the provider.
 */
package com.alrirex.android.sdk._internal;

import android.location.Location;
import android.location.LocationManager;

/** A fix from an Android location provider; originId is -300 for GPS, -301 for network and 0 otherwise. */
public class PlatformLocation {
    public double latitude;
    public double longitude;
    public float accuracy;
    public float bearing;
    public double altitude;
    public long timestamp;
    public Integer satelliteCount;
    public int originId;

    public static PlatformLocation from(Location location) {
        PlatformLocation fix = new PlatformLocation();
        fix.latitude = location.getLatitude();
        fix.longitude = location.getLongitude();
        fix.accuracy = location.getAccuracy();
        fix.bearing = location.getBearing();
        fix.altitude = location.getAltitude();
        fix.timestamp = location.getTime();
        // satelliteCount stays null unless the extras carry a satellites key, so a missing count
        // and a count of zero stay distinct.
        if (location.getExtras() != null && location.getExtras().containsKey("satellites")) {
            fix.satelliteCount = location.getExtras().getInt("satellites");
        }
        // The provider constants call equals, so a null provider falls through both checks and
        // originId keeps its default 0.
        if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
            fix.originId = -300;
        } else if (LocationManager.NETWORK_PROVIDER.equals(location.getProvider())) {
            fix.originId = -301;
        }
        return fix;
    }
}
