/*
 * Keeps one process-wide ServiceListener whose listener field holds the current target. get()
 * lazily creates the single instance under a lock, and all its overrides but destroy pass through
 * forward, which drops the call while listener is null.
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
import java.util.function.Consumer;

/**
 * The ServiceListener handed to the device monitors before the engine exists (EngineConfig.callbacks):
 * it passes each call on to the running engine, and drops it once SdkEngine.destroy() has cleared it.
 */
public class ListenerHolder implements ServiceListener {
    public static ListenerHolder instance;
    /**
     * Volatile so that a listener set or cleared on one thread is seen by threads calling in from
     * elsewhere.
     */
    public volatile ServiceListener listener;

    public static boolean isInitialized() {
        return instance != null;
    }

    public static synchronized ListenerHolder get() {
        // Creation happens inside the synchronized method, so two threads calling get() at once
        // still share one instance; isInitialized reads the field without creating it.
        if (instance == null) {
            instance = new ListenerHolder();
        }
        return instance;
    }

    /** Passes a call on to the running engine; dropped while there is none. */
    private void forward(Consumer<ServiceListener> call) {
        // Reading the field once into a local means a concurrent clear between the null check and
        // the call cannot turn into a NullPointerException.
        ServiceListener target = listener;
        if (target != null) {
            call.accept(target);
        }
    }

    @Override
    public void onEvent(Type type, EventUnion event) {
        // The arguments are captured by the lambda and used only if a target exists, so with no
        // target the event is lost, not queued.
        forward(target -> target.onEvent(type, event));
    }

    @Override
    public void stop() {
        forward(target -> target.stop());
    }

    @Override
    public void log(LogLevel logLevel, String message) {
        forward(target -> target.log(logLevel, message));
    }

    @Override
    public void onSensorReading(float[] values) {
        forward(target -> target.onSensorReading(values));
    }

    @Override
    public void onConnectionStatusChanged(boolean connected, int nextAttemptMs) {
        forward(target -> target.onConnectionStatusChanged(connected, nextAttemptMs));
    }

    @Override
    public void onActiveChanged(boolean active) {
        forward(target -> target.onActiveChanged(active));
    }

    @Override
    public void onFeaturesMissing(ArrayList<String> sensorTypes) {
        forward(target -> target.onFeaturesMissing(sensorTypes));
    }

    @Override
    public void reset() {
        forward(target -> target.reset());
    }

    @Override
    public void requestOrientation(IAOrientationRequest orientationRequest) {
        forward(target -> target.requestOrientation(orientationRequest));
    }

    @Override
    public void requestLocationUpdates(IALocationRequest request) {
        forward(target -> target.requestLocationUpdates(request));
    }

    @Override
    public void setLocation(IALocation location) {
        forward(target -> target.setLocation(location));
    }

    @Override
    public void addGeofences(IAGeofenceRequest request) {
        forward(target -> target.addGeofences(request));
    }

    @Override
    public void requestWayfinding(IAWayfindingRequest request) {
        forward(target -> target.requestWayfinding(request));
    }

    @Override
    public void requestWayfindingRoute(IALatLngFloor start, IALatLngFloor dest) {
        forward(target -> target.requestWayfindingRoute(start, dest));
    }

    @Override
    public void setArCameraPose(float[] cameraPose) {
        forward(target -> target.setArCameraPose(cameraPose));
    }

    @Override
    public void destroy(Runnable runnable) {
        // destroy does not go through forward because its callback must run even with no target:
        // with a listener, the listener is handed the runnable; otherwise the runnable runs at
        // once on the calling thread.
        ServiceListener target = listener;
        if (target != null) {
            target.destroy(runnable);
        } else {
            runnable.run();
        }
    }
}
