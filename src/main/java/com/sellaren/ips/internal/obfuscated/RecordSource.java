package com.sellaren.ips.internal.obfuscated;

/** A source of data records that runs while the sensor hub runs: CompositeBackend starts and stops it with the hub. */
public interface RecordSource {
    void start();

    void stop();
}
