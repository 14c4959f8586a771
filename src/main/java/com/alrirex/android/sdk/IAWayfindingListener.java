package com.alrirex.android.sdk;

/** Receives wayfinding routes. */
public interface IAWayfindingListener {
    void onWayfindingUpdate(IARoute route);
}
