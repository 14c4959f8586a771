package com.sellaren.ips.internal.obfuscated;

/** A measurement kept from an earlier scan, with that scan's time in nanoseconds. */
public final class BufferedRadioMeasurement {
    private final WeightedBarEntry entry;
    private final long timestamp;

    public BufferedRadioMeasurement(WeightedBarEntry entry, long timestamp) {
        this.entry = entry;
        this.timestamp = timestamp;
    }

    public WeightedBarEntry getEntry() {
        return entry;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
