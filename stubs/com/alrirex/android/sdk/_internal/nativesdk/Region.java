package com.alrirex.android.sdk._internal.nativesdk;

/** Stand-in for the native library's Region struct (SWIG wrapper): the venue, floor plan or geofence a change is about. */
public class Region {
    public enum Type { FLOOR_PLAN, VENUE, GEOFENCE }

    private final Type type;
    private final Venue venue;
    private final FloorPlan floorPlan;
    private final Geofence geofence;

    private Region(Type type, Venue venue, FloorPlan floorPlan, Geofence geofence) {
        this.type = type;
        this.venue = venue;
        this.floorPlan = floorPlan;
        this.geofence = geofence;
    }

    public static Region of(Venue venue) {
        return new Region(Type.VENUE, venue, null, null);
    }

    public static Region of(FloorPlan floorPlan) {
        return new Region(Type.FLOOR_PLAN, null, floorPlan, null);
    }

    public static Region of(Geofence geofence) {
        return new Region(Type.GEOFENCE, null, null, geofence);
    }

    public Type getType() {
        return type;
    }

    public Venue getVenue() {
        return venue;
    }

    public FloorPlan getFloorPlan() {
        return floorPlan;
    }

    public Geofence getGeofence() {
        return geofence;
    }
}
