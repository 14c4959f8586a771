package com.alrirex.android.sdk._internal.nativesdk;

/** Stand-in for the native library's Venue struct (SWIG wrapper): a building with its floor plans and geofences. */
public class Venue {
    private final String id;
    private final String name;
    private final FloorPlanList floorplans = new FloorPlanList();
    private final GeofenceList geofences = new GeofenceList();

    public Venue(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public FloorPlanList getFloorplans() {
        return floorplans;
    }

    public GeofenceList getGeofences() {
        return geofences;
    }
}
