package com.alrirex.android.sdk._internal;

import android.os.Bundle;

/** Hands one service status to an app's location listener, on the listener's handler. */
public class StatusChangeRunnable implements Runnable {
    private final LocationManagerImpl.LocationListenerWrapper wrapper;
    private final int status;
    private final Bundle extras;

    public StatusChangeRunnable(LocationManagerImpl.LocationListenerWrapper wrapper, int status, Bundle extras) {
        this.wrapper = wrapper;
        this.status = status;
        this.extras = extras;
    }

    @Override
    public void run() {
        wrapper.listener.onStatusChanged(LocationTracker.PROVIDER, status, extras);
    }
}
