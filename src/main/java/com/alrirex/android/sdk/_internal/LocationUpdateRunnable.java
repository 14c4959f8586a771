/*
 * Runnable that carries one location to one wrapped app listener by calling that listener
 * directly.
 */
package com.alrirex.android.sdk._internal;

import com.alrirex.android.sdk.IALocation;

/** Hands one location to an app's listener, on the listener's handler. */
public class LocationUpdateRunnable implements Runnable {
    private final LocationManagerImpl.LocationListenerWrapper wrapper;
    private final IALocation location;

    public LocationUpdateRunnable(LocationManagerImpl.LocationListenerWrapper wrapper, IALocation location) {
        this.wrapper = wrapper;
        this.location = location;
    }

    @Override
    public void run() {
        // Runs on whichever thread executes the task; it does not post to wrapper.handler itself.
        wrapper.listener.onLocationChanged(location);
    }
}
