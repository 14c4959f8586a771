package com.alrirex.android.sdk._internal.nativesdk;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the native positioning engine (SWIG wrapper of the native Sdk). It computes from its
 * input what the engine reports: each location input while positioning gives one location with the
 * input's coordinate, accuracy and bearing on the locked floor, else the last ground-truth floor, else
 * 0; before that, the venue and floor plan of the configured venue that contain the input are entered
 * or exited (not the venue while locked indoors), and after it the added geofences whose containment
 * changed, the heading (the input's bearing) when orientation was asked for, and the route to the
 * wayfinding destination. Bluetooth status sets the availability (limited without BLE). When
 * positioning stops, the session's locations are written to a file and handed back for upload to the
 * configured backend. All callbacks fire on the calling (engine) thread, and none after destroy.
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
    private Integer lockedFloor;
    private boolean indoorsLocked;
    private boolean inVenue;
    private FloorPlan floorPlan;
    private final List<Geofence> geofences = new ArrayList<>();
    private final Set<String> insideGeofences = new HashSet<>();
    private Wgs84 destination;
    private int destinationFloor;
    private boolean orientationRequested;
    private Wgs84 position;
    private int floor;
    private double bearing;
    private final StringBuilder session = new StringBuilder();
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
        uploadSession();
    }

    public void addLocationInput(LocationInput input) {
        update(input.getCoordinate(), input.getAccuracy(), input.getBearing());
    }

    /**
     * A ground truth sets the floor and is a location input of its own; a Bluetooth status sets the
     * availability while positioning; other events do not move the position.
     */
    public void sendEvent(Type type, EventUnion event) {
        if (type == Type.GroundTruth) {
            groundTruthFloor = event.getGroundTruth().getFloor();
            update(event.getGroundTruth().getCoordinate(), 0, 0);
        } else if (type == Type.BLEStatus && positioning && !destroyed) {
            callbacks.onAvailability(event.getBleStatus().getAvailable() ? Availability.AVAILABLE : Availability.LIMITED);
        }
    }

    public void reset() {
        groundTruthFloor = null;
        inVenue = false;
        floorPlan = null;
        insideGeofences.clear();
    }

    public void addGeofences(GeofenceList added) {
        for (Geofence geofence : added) {
            removeGeofences(List.of(geofence.getId()));
            geofences.add(geofence);
        }
    }

    /** Removed geofences give no exit. */
    public void removeGeofences(List<String> ids) {
        geofences.removeIf(geofence -> ids.contains(geofence.getId()));
        insideGeofences.removeAll(ids);
    }

    /** Routes to the destination from the current position now (if known) and after each location. */
    public void startWayfinding(Wgs84 to, int toFloor) {
        destination = to;
        destinationFloor = toFloor;
        if (position != null && !destroyed) {
            callbacks.onRoute(Route.between(position, floor, destination, destinationFloor));
        }
    }

    public void stopWayfinding() {
        destination = null;
    }

    public void requestRoute(Wgs84 from, int fromFloor, Wgs84 to, int toFloor) {
        if (!destroyed) {
            callbacks.onRoute(Route.between(from, fromFloor, to, toFloor));
        }
    }

    public void requestOrientation() {
        orientationRequested = true;
        if (position != null && !destroyed) {
            reportOrientation();
        }
    }

    public void lockFloor(boolean lock, int floorNumber) {
        lockedFloor = lock ? floorNumber : null;
    }

    public void lockIndoors(boolean lock) {
        indoorsLocked = lock;
    }

    /**
     * The AR transforms: the camera pose (4 x 4, column-major, y up) turned about its vertical axis by
     * the heading, serialised as 16 little-endian floats.
     */
    public void setArCameraPose(FloatArray16 pose) {
        if (destroyed) {
            return;
        }
        double h = Math.toRadians(bearing);
        float cos = (float) Math.cos(h);
        float sin = (float) Math.sin(h);
        java.nio.ByteBuffer out = java.nio.ByteBuffer.allocate(64).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        for (int column = 0; column < 4; column++) {
            float x = pose.get(column * 4);
            float z = pose.get(column * 4 + 2);
            out.putFloat(cos * x - sin * z).putFloat(pose.get(column * 4 + 1))
                    .putFloat(sin * x + cos * z).putFloat(pose.get(column * 4 + 3));
        }
        callbacks.onArUpdate(new ArTransforms(out.array()));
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

    public void setArPlanes(ArPlaneList planeList) {
    }

    private void update(Wgs84 coordinate, double accuracy, double bearing) {
        if (destroyed || !positioning) {
            return;
        }
        int floor = lockedFloor != null ? lockedFloor : groundTruthFloor != null ? groundTruthFloor : 0;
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
        if (indoorsLocked && inVenue && !inside) {
            inside = true;
            current = floorPlan;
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
        position = new Wgs84();
        position.setLat(coordinate.getLat());
        position.setLon(coordinate.getLon());
        this.floor = floor;
        this.bearing = bearing;
        session.append(String.format(Locale.US, "%d,%.7f,%.7f,%d,%.1f%n",
                System.currentTimeMillis(), position.getLat(), position.getLon(), floor, accuracy));
        callbacks.onLocation(new Location(position, bearing, accuracy, floor, 1.0));
        for (Geofence geofence : new ArrayList<>(geofences)) {
            boolean in = geofence.contains(position, floor);
            if (in != insideGeofences.contains(geofence.getId())) {
                if (in) {
                    insideGeofences.add(geofence.getId());
                } else {
                    insideGeofences.remove(geofence.getId());
                }
                callbacks.onRegionChange(Region.of(geofence), in);
            }
        }
        if (orientationRequested) {
            reportOrientation();
        }
        if (destination != null) {
            callbacks.onRoute(Route.between(position, floor, destination, destinationFloor));
        }
    }

    /** The heading is the bearing; the orientation the rotation by it about the vertical axis (w, x, y, z). */
    private void reportOrientation() {
        double half = Math.toRadians(bearing) / 2;
        callbacks.onHeadingChange(bearing);
        callbacks.onOrientationChange(new DoubleArray4(Math.cos(half), 0, 0, -Math.sin(half)));
    }

    /** The session's locations, as CSV lines in a file of the files directory, go to the backend's sessions. */
    private void uploadSession() {
        if (session.length() == 0 || config == null || config.backend == null) {
            return;
        }
        File file = new File(callbacks.filesDirectory(), "session-" + traceId + "-" + System.nanoTime() + ".csv");
        try (Writer writer = new FileWriter(file)) {
            writer.write(session.toString());
        } catch (IOException e) {
            log(LogLevel.WARNING, "cannot write session: " + e);
            return;
        }
        session.setLength(0);
        KeyValueList headers = new KeyValueList();
        headers.add(new KeyValuePair("Content-Type", "text/csv"));
        if (config.key != null) {
            headers.add(new KeyValuePair("X-Api-Key", config.key));
        }
        UploadList uploads = new UploadList();
        uploads.add(new UploadPair(new Request("POST", config.backend + "/sessions/" + traceId, headers),
                file.getAbsolutePath()));
        callbacks.uploadAndDelete(uploads);
    }
}
