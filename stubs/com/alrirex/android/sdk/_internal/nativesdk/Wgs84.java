package com.alrirex.android.sdk._internal.nativesdk;

/** Stand-in for the native library's Wgs84 struct (SWIG wrapper): a WGS84 coordinate. */
public class Wgs84 {
    private double lat;
    private double lon;

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
