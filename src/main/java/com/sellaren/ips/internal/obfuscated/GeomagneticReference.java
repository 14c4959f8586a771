package com.sellaren.ips.internal.obfuscated;

/** A place, in degrees of latitude and longitude, whose magnetic declination the heading uses. */
public interface GeomagneticReference {
    double getLatitude();

    double getLongitude();
}
