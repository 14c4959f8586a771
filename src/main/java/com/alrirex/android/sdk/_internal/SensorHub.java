/*
 * Fans each dispatched event out to every registered listener and passes the hub along.
 */
package com.alrirex.android.sdk._internal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Passes each sensor event to every listener added. */
public class SensorHub {
    /**
     * Copy-on-write, so a listener added during a dispatch or from another thread does not disturb
     * an iteration in progress.
     */
    private final List<SensorHubListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(SensorHubListener listener) {
        listeners.add(listener);
    }

    public void dispatch(SensorEvent event) {
        for (SensorHubListener listener : listeners) {
            listener.onSensorEvent(event, this);
        }
    }
}
