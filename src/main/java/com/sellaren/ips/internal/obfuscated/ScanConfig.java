package com.sellaren.ips.internal.obfuscated;

/** The scan windows the settings ask for; the hub hands it to the scanner. */
public final class ScanConfig {
    private final long windowMillis;
    private final boolean batching;

    public ScanConfig(long windowMillis, boolean batching) {
        this.windowMillis = windowMillis;
        this.batching = batching;
    }

    /** How long advertisements are gathered into one BleScan. */
    public long getWindowMillis() {
        return windowMillis;
    }

    /**
     * How long the platform may hold results of a scan it delivers by PendingIntent: one window
     * where the radio can batch them, none where it cannot.
     */
    public long getReportDelayMillis() {
        return batching ? windowMillis : 0L;
    }
}
