package com.alrirex.android.sdk._internal;

import com.alrirex.android.sdk.IAGeofenceEvent;
import com.alrirex.android.sdk.IALocation;
import com.alrirex.android.sdk.IARoute;

/** What SdkEngine reports (PositioningEngine turns it into client messages). Called on the engine thread. */
public interface SdkEngineListener {
    void onTraceId(String traceId);

    void onHeadingChanged(long timestamp, double heading);

    void onOrientationChange(long timestamp, double[] orientation);

    void onServiceStateChanged(ServiceState state);

    void onWayfindingUpdate(IARoute route);

    void onArTransforms(byte[] transforms);

    void onLocationChanged(IALocation location);

    void onGeofencesTriggered(IAGeofenceEvent event);
}
