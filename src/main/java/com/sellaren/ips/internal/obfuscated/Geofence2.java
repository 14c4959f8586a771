/*
 * Abstract geofence with separate inside and outside tests, which CircleGeofence implements.
 */
package com.sellaren.ips.internal.obfuscated;

public abstract class Geofence2 {
    private boolean enabled = true;

    public abstract boolean contains(Coordinate coordinate);

    public abstract boolean excludes(Coordinate coordinate);
}
