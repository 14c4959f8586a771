package com.alrirex.android.sdk._internal.nativesdk;

/**
 * Stand-in for the native library's FloorPlan struct (SWIG wrapper): a floor plan of a venue, here
 * with the floor it lies on and the latitude / longitude box it covers.
 */
public class FloorPlan {
    private final String id;
    private final String name;
    private final int floorLevel;
    private final Wgs84 southWest;
    private final Wgs84 northEast;

    public FloorPlan(String id, String name, int floorLevel, Wgs84 southWest, Wgs84 northEast) {
        this.id = id;
        this.name = name;
        this.floorLevel = floorLevel;
        this.southWest = southWest;
        this.northEast = northEast;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getFloorLevel() {
        return floorLevel;
    }

    boolean contains(Wgs84 point) {
        return point.getLat() >= southWest.getLat() && point.getLat() <= northEast.getLat()
                && point.getLon() >= southWest.getLon() && point.getLon() <= northEast.getLon();
    }
}
