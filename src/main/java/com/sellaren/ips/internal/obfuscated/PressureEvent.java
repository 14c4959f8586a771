package com.sellaren.ips.internal.obfuscated;

/** Barometer sample in hPa, stamped in nanoseconds of the sensor clock. */
public final class PressureEvent {
    private final long timestamp;
    private final double pressure;

    public PressureEvent(long timestamp, double pressure) {
        this.timestamp = timestamp;
        this.pressure = pressure;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public double getPressure() {
        return this.pressure;
    }
}
