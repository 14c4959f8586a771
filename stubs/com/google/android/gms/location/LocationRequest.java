package com.google.android.gms.location;

/**
 * Stand-in for Google Play services location (com.google.android.gms.location): how often and how
 * precisely locations are wanted. Priority 100 asks for high accuracy. The fastest interval needs no
 * work here: the client hands the interval on as LocationManager's minimum time, so locations never
 * come faster than one interval apart.
 */
public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    private long interval = 3_600_000L;
    private int priority = 102;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    long getInterval() {
        return interval;
    }

    int getPriority() {
        return priority;
    }
}
