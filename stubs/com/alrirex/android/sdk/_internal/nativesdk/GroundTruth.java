package com.alrirex.android.sdk._internal.nativesdk;

/** Stand-in for the native library's GroundTruth struct (SWIG wrapper): a known position with its floor. */
public class GroundTruth {
    private int floor;
    private Wgs84 coordinate = new Wgs84();

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public void setCoordinate(Wgs84 coordinate) {
        this.coordinate = coordinate;
    }

    public int getFloor() {
        return floor;
    }

    public Wgs84 getCoordinate() {
        return coordinate;
    }
}
