/*
 * Holds one immutable latitude and longitude pair, with no floor and no range check.
 */
package com.alrirex.android.sdk.resources;

/** A latitude / longitude pair. */
public class IALatLng {
    public final double latitude;
    public final double longitude;

    public IALatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
