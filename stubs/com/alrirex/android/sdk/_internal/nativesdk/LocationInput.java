package com.alrirex.android.sdk._internal.nativesdk;

/** Stand-in for the native library's LocationInput struct (SWIG wrapper): one position fed to the engine. */
public class LocationInput {
    public enum Source { platform, platform_gps, platform_network }

    private double accuracy;
    private double bearing;
    private Wgs84 coordinate = new Wgs84();
    private long timestamp;
    private OptFloat altitude;
    private OptInt satelliteCount;
    private Source provider = Source.platform;

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public void setBearing(double bearing) {
        this.bearing = bearing;
    }

    public void setCoordinate(Wgs84 coordinate) {
        this.coordinate = coordinate;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAltitude(OptFloat altitude) {
        this.altitude = altitude;
    }

    public void setSatelliteCount(OptInt satelliteCount) {
        this.satelliteCount = satelliteCount;
    }

    public void setProvider(Source provider) {
        this.provider = provider;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public double getBearing() {
        return bearing;
    }

    public Wgs84 getCoordinate() {
        return coordinate;
    }
}
