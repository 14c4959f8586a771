package com.alrirex.android.sdk._internal.nativesdk;

/** Stand-in for the native library's Geofence struct (SWIG wrapper): a geofence or point of interest of a venue. */
public class Geofence {
    private final String id;
    private final String name;
    private final boolean poi;
    private final OptInt floorNumber;
    private final Wgs84 coordinate;
    private final String payload;

    public Geofence(String id, String name, boolean poi, OptInt floorNumber, Wgs84 coordinate, String payload) {
        this.id = id;
        this.name = name;
        this.poi = poi;
        this.floorNumber = floorNumber;
        this.coordinate = coordinate;
        this.payload = payload;
    }

    public boolean getPoi() {
        return poi;
    }

    public OptInt getFloorNumber() {
        return floorNumber;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Wgs84 getCoordinate() {
        return coordinate;
    }

    public String getPayload() {
        return payload;
    }
}
