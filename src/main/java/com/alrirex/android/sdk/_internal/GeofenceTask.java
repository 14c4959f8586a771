/*
 * Turns a geofence request into the native geofence list and adds that list to the engine's SDK in
 * a single call when the task runs.
 */
package com.alrirex.android.sdk._internal;

import com.alrirex.android.sdk.IAGeofence;
import com.alrirex.android.sdk.IAGeofenceRequest;
import com.alrirex.android.sdk._internal.nativesdk.Geofence;
import com.alrirex.android.sdk._internal.nativesdk.GeofenceList;
import com.alrirex.android.sdk._internal.nativesdk.OptInt;
import com.alrirex.android.sdk._internal.nativesdk.Wgs84;
import com.alrirex.android.sdk._internal.nativesdk.alrirex;
import com.alrirex.android.sdk.resources.IALatLng;

import java.util.ArrayList;
import java.util.List;

/** Carries a geofence request to the native side, which reports entering and leaving each geofence. */
public class GeofenceTask implements Runnable {
    private final SdkEngine engine;
    private final IAGeofenceRequest request;

    public GeofenceTask(SdkEngine engine, IAGeofenceRequest request) {
        this.engine = engine;
        this.request = request;
    }

    @Override
    public void run() {
        GeofenceList geofences = new GeofenceList();
        for (IAGeofence geofence : request.getGeofences()) {
            List<Wgs84> polygon = new ArrayList<>();
            // Vertices keep their order, and each is converted through SdkUtils.toWgs84, so the
            // polygon's edges match the request.
            for (IALatLng vertex : geofence.getVertices()) {
                polygon.add(SdkUtils.toWgs84(vertex.latitude, vertex.longitude));
            }
            // A geofence with no floor gets an OptInt built with false and 0 instead of going
            // through alrirex.buildOptional.
            OptInt floor = geofence.getFloor() != null ? alrirex.buildOptional(geofence.getFloor()) : new OptInt(false, 0);
            geofences.add(new Geofence(geofence.getId(), geofence.getName(), false, floor, null, null, polygon));
        }
        // This call is made even when the request holds no geofences, and in that case an empty
        // list is passed.
        engine.sdk.addGeofences(geofences);
    }
}
