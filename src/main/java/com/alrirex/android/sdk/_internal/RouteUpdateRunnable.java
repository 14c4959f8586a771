package com.alrirex.android.sdk._internal;

import com.alrirex.android.sdk.IARoute;

/** Hands one route to an app's wayfinding listener, on the listener's handler. */
public class RouteUpdateRunnable implements Runnable {
    private final LocationManagerImpl.WayfindingListenerWrapper wrapper;
    private final IARoute route;

    public RouteUpdateRunnable(LocationManagerImpl.WayfindingListenerWrapper wrapper, IARoute route) {
        this.wrapper = wrapper;
        this.route = route;
    }

    @Override
    public void run() {
        wrapper.listener.onWayfindingUpdate(route);
    }
}
