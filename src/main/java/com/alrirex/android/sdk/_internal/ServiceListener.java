/*
 * Defines the engine's inbound calls. These are native and device events, sensor readings,
 * connection and activity changes, and app requests for location, orientation, geofences,
 * wayfinding, routes and AR camera poses, plus stop, reset and destroy.
 */
package com.alrirex.android.sdk._internal;

import com.alrirex.android.sdk.IAGeofenceRequest;
import com.alrirex.android.sdk.IALocation;
import com.alrirex.android.sdk.IALocationRequest;
import com.alrirex.android.sdk.IAOrientationRequest;
import com.alrirex.android.sdk.IAWayfindingRequest;
import com.alrirex.android.sdk._internal.nativesdk.EventUnion;
import com.alrirex.android.sdk._internal.nativesdk.LogLevel;
import com.alrirex.android.sdk._internal.nativesdk.Type;
import com.alrirex.android.sdk.resources.IALatLngFloor;

import java.util.ArrayList;

/** What the service side and the device monitors ask of the engine (SdkEngine implements it). */
public interface ServiceListener {
    void onEvent(Type type, EventUnion event);

    /** Device status events are events like any other. */
    default void sendEvent(Type type, EventUnion event) {
        // Forwards the event unchanged, so an implementer that overrides only onEvent also
        // receives device status events.
        onEvent(type, event);
    }

    void stop();

    void log(LogLevel logLevel, String message);

    void onSensorReading(float[] values);

    void onConnectionStatusChanged(boolean connected, int nextAttemptMs);

    void onActiveChanged(boolean active);

    void onFeaturesMissing(ArrayList<String> sensorTypes);

    void reset();

    void requestOrientation(IAOrientationRequest orientationRequest);

    void requestLocationUpdates(IALocationRequest request);

    void setLocation(IALocation location);

    void addGeofences(IAGeofenceRequest request);

    void requestWayfinding(IAWayfindingRequest request);

    void requestWayfindingRoute(IALatLngFloor start, IALatLngFloor dest);

    void setArCameraPose(float[] cameraPose);

    void destroy(Runnable runnable);
}
