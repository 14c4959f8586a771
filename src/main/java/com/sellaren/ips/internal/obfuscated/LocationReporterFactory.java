package com.sellaren.ips.internal.obfuscated;

/**
 * The engine's DataLoggerWriter over a LocationLogSink: heading-switcher estimates go to the sink.
 * The sink takes no BLE scans or compass headings, so those log nothing.
 */
public final class LocationReporterFactory implements DataLoggerWriter {
    private final LocationLogSink sink;

    public LocationReporterFactory(LocationLogSink sink) {
        this.sink = sink;
    }

    @Override
    public void onHeadingEstimate(HeadingSwitcherEstimate headingSwitcherEstimate) {
        sink.logHeadingEstimate(headingSwitcherEstimate);
    }

    @Override
    public void onBleScan(BleScan bleScan) {
    }

    @Override
    public void onHeading(long timeInNanos, double rotation, double elapsedSeconds) {
    }

    @Override
    public void onHeadingChanged(double heading) {
    }
}
