package com.alrirex.android.sdk._internal.nativesdk;

import java.util.List;

/**
 * Stand-in for the native library's Geofence struct (SWIG wrapper): a geofence (a polygon, on one
 * floor or on all) or a point of interest of a venue.
 */
public class Geofence {
    private final String id;
    private final String name;
    private final boolean poi;
    private final OptInt floorNumber;
    private final Wgs84 coordinate;
    private final String payload;
    private final List<Wgs84> polygon;

    public Geofence(String id, String name, boolean poi, OptInt floorNumber, Wgs84 coordinate, String payload,
                    List<Wgs84> polygon) {
        this.id = id;
        this.name = name;
        this.poi = poi;
        this.floorNumber = floorNumber;
        this.coordinate = coordinate;
        this.payload = payload;
        this.polygon = polygon;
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

    public List<Wgs84> getPolygon() {
        return polygon;
    }

    /** Whether the point lies inside the polygon (even-odd rule) on the geofence's floor, if it has one. */
    boolean contains(Wgs84 point, int floor) {
        if (floorNumber.getHasValue() && floorNumber.getValue() != floor) {
            return false;
        }
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            Wgs84 a = polygon.get(i);
            Wgs84 b = polygon.get(j);
            if ((a.getLat() > point.getLat()) != (b.getLat() > point.getLat())
                    && point.getLon() < (b.getLon() - a.getLon()) * (point.getLat() - a.getLat()) / (b.getLat() - a.getLat()) + a.getLon()) {
                inside = !inside;
            }
        }
        return inside;
    }
}
