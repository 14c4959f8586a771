package com.sellaren.ips.internal.obfuscated;

/**
 * A record source of records of type T, chosen by API level (OreoFactory, LegacyFactory). The code
 * says no more of its records than their type, so a source only runs between start and stop.
 */
public abstract class AbstractRecordSource<T> implements RecordSource {
    private boolean running;

    @Override
    public synchronized void start() {
        running = true;
    }

    @Override
    public synchronized void stop() {
        running = false;
    }

    public synchronized boolean isRunning() {
        return running;
    }
}
