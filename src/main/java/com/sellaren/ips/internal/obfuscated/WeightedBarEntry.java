package com.sellaren.ips.internal.obfuscated;

/**
 * One measurement of a scan: the radio id and the received signal strength in dBm.
 */
public class WeightedBarEntry {
    private final RadioId bar;
    private final double rssi;

    public WeightedBarEntry(RadioId bar, double rssi) {
        this.bar = bar;
        this.rssi = rssi;
    }

    public RadioId getBar() {
        return bar;
    }

    public double getRssi() {
        return rssi;
    }

    public RadioSourceType getSourceType() {
        return bar.getType();
    }

    @Override
    public String toString() {
        return bar + " " + rssi + " dBm";
    }
}
