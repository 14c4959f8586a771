package com.alrirex.android.sdk._internal.nativesdk;

import java.util.UUID;

/**
 * Stand-in for the native positioning engine (SWIG wrapper of the native Sdk). It computes from its
 * input what the engine reports: each location input while positioning gives one location with the
 * input's coordinate, accuracy and bearing on the last ground-truth floor (else 0); before that, the
 * venue and floor plan of the configured venue that contain the input are entered or exited. All
 * callbacks fire on the calling (engine) thread, and none after destroy.
 */
public class Sdk {
    public enum Availability {
        OUT_OF_SERVICE, TEMPORARILY_UNAVAILABLE, AVAILABLE, LIMITED;

        public int swigValue() {
            return ordinal();
        }
    }

    /** Stand-in for the native Sdk's configuration struct. */
    public static class Config {
        private String backend;
        private String key;

        public void setBackend(String backend) {
            this.backend = backend;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

    private final Callbacks callbacks;
    private final Venue venue;
    private final String traceId = UUID.randomUUID().toString();
    volatile boolean destroyed;
    private boolean positioning;
    private Integer groundTruthFloor;
    private boolean inVenue;
    private FloorPlan floorPlan;
    Config config;
    Device device;
    String initExtraJson;

    Sdk(Callbacks callbacks, Venue venue) {
        this.callbacks = callbacks;
        this.venue = venue;
    }

    public void init() {
        config = callbacks.config();
        device = callbacks.device();
        initExtraJson = callbacks.sdkInitExtraJson();
        callbacks.onSdkInit(config != null);
    }

    public String traceId() {
        return traceId;
    }

    public void startPositioning(PositioningMode mode) {
        if (destroyed) {
            return;
        }
        if (!positioning) {
            positioning = true;
            callbacks.startLocationListening(LocationInput.Source.platform);
        }
        callbacks.onAvailability(Availability.AVAILABLE);
    }

    public void stop() {
        if (destroyed || !positioning) {
            return;
        }
        positioning = false;
        callbacks.stopLocationListening();
        callbacks.onAvailability(Availability.OUT_OF_SERVICE);
    }

    public void addLocationInput(LocationInput input) {
        update(input.getCoordinate(), input.getAccuracy(), input.getBearing());
    }

    /** A ground truth sets the floor and is a location input of its own; other events do not move the position. */
    public void sendEvent(Type type, EventUnion event) {
        if (type == Type.GroundTruth) {
            groundTruthFloor = event.getGroundTruth().getFloor();
            update(event.getGroundTruth().getCoordinate(), 0, 0);
        }
    }

    public void reset() {
        groundTruthFloor = null;
        inVenue = false;
        floorPlan = null;
    }

    public void log(LogLevel level, String message) {
        android.util.Log.println(level == LogLevel.ERROR ? android.util.Log.ERROR
                : level == LogLevel.WARNING ? android.util.Log.WARN : android.util.Log.INFO, "IASdk", message);
    }

    // Inputs that the stand-in's model of positioning has no use for: accepted and dropped.

    public void addSensorReading(float[] values) {
    }

    public void setConnectionStatus(boolean connected, int nextAttemptMs) {
    }

    public void setActive(boolean active) {
    }

    public void setFeaturesMissing(java.util.List<String> sensorTypes) {
    }

    private void update(Wgs84 coordinate, double accuracy, double bearing) {
        if (destroyed || !positioning) {
            return;
        }
        int floor = groundTruthFloor != null ? groundTruthFloor : 0;
        boolean inside = false;
        FloorPlan current = null;
        if (venue != null) {
            for (FloorPlan plan : venue.getFloorplans()) {
                if (plan.contains(coordinate)) {
                    inside = true;
                    if (current == null && plan.getFloorLevel() == floor) {
                        current = plan;
                    }
                }
            }
        }
        if (floorPlan != null && floorPlan != current) {
            callbacks.onRegionChange(Region.of(floorPlan), false);
            floorPlan = null;
        }
        if (inVenue != inside) {
            inVenue = inside;
            callbacks.onRegionChange(Region.of(venue), inside);
        }
        if (current != null && floorPlan == null) {
            floorPlan = current;
            callbacks.onRegionChange(Region.of(current), true);
        }
        Wgs84 position = new Wgs84();
        position.setLat(coordinate.getLat());
        position.setLon(coordinate.getLon());
        callbacks.onLocation(new Location(position, bearing, accuracy, floor, 1.0));
    }
}
