package com.alrirex.android.sdk;

/** Receives geofence events. */
public interface IAGeofenceListener {
    void onGeofencesTriggered(IAGeofenceEvent event);
}
