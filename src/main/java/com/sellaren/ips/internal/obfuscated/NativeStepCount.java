package com.sellaren.ips.internal.obfuscated;

/** A reading of the device's own step counter: the steps counted since boot, at a sensor time in nanoseconds. */
public final class NativeStepCount {
    private final long timestamp;
    private final double steps;

    public NativeStepCount(long timestamp, double steps) {
        this.timestamp = timestamp;
        this.steps = steps;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public double getSteps() {
        return this.steps;
    }
}
