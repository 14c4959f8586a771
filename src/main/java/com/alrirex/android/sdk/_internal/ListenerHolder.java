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

/**
 * The ServiceListener handed to the device monitors before the engine exists (EngineConfig.callbacks):
 * it passes each call on to the running engine, and drops it once SdkEngine.destroy() has cleared it.
 */
public class ListenerHolder implements ServiceListener {
    public static ListenerHolder instance;
    public volatile ServiceListener listener;

    public static boolean isInitialized() {
        return instance != null;
    }

    public static synchronized ListenerHolder get() {
        if (instance == null) {
            instance = new ListenerHolder();
        }
        return instance;
    }

    @Override
    public void onEvent(Type type, EventUnion event) {
        ServiceListener target = listener;
        if (target != null) {
            target.onEvent(type, event);
        }
    }

    @Override
    public void stop() {
        ServiceListener target = listener;
        if (target != null) {
            target.stop();
        }
    }

    @Override
    public void log(LogLevel logLevel, String message) {
        ServiceListener target = listener;
        if (target != null) {
            target.log(logLevel, message);
        }
    }

    @Override
    public void onSensorReading(float[] values) {
        ServiceListener target = listener;
        if (target != null) {
            target.onSensorReading(values);
        }
    }

    @Override
    public void onConnectionStatusChanged(boolean connected, int nextAttemptMs) {
        ServiceListener target = listener;
        if (target != null) {
            target.onConnectionStatusChanged(connected, nextAttemptMs);
        }
    }

    @Override
    public void onActiveChanged(boolean active) {
        ServiceListener target = listener;
        if (target != null) {
            target.onActiveChanged(active);
        }
    }

    @Override
    public void onFeaturesMissing(ArrayList<String> sensorTypes) {
        ServiceListener target = listener;
        if (target != null) {
            target.onFeaturesMissing(sensorTypes);
        }
    }

    @Override
    public void reset() {
        ServiceListener target = listener;
        if (target != null) {
            target.reset();
        }
    }

    @Override
    public void requestOrientation(IAOrientationRequest orientationRequest) {
        ServiceListener target = listener;
        if (target != null) {
            target.requestOrientation(orientationRequest);
        }
    }

    @Override
    public void requestLocationUpdates(IALocationRequest request) {
        ServiceListener target = listener;
        if (target != null) {
            target.requestLocationUpdates(request);
        }
    }

    @Override
    public void setLocation(IALocation location) {
        ServiceListener target = listener;
        if (target != null) {
            target.setLocation(location);
        }
    }

    @Override
    public void addGeofences(IAGeofenceRequest request) {
        ServiceListener target = listener;
        if (target != null) {
            target.addGeofences(request);
        }
    }

    @Override
    public void requestWayfinding(IAWayfindingRequest request) {
        ServiceListener target = listener;
        if (target != null) {
            target.requestWayfinding(request);
        }
    }

    @Override
    public void requestWayfindingRoute(IALatLngFloor start, IALatLngFloor dest) {
        ServiceListener target = listener;
        if (target != null) {
            target.requestWayfindingRoute(start, dest);
        }
    }

    @Override
    public void setArCameraPose(float[] cameraPose) {
        ServiceListener target = listener;
        if (target != null) {
            target.setArCameraPose(cameraPose);
        }
    }

    @Override
    public void destroy(Runnable runnable) {
        ServiceListener target = listener;
        if (target != null) {
            target.destroy(runnable);
        } else {
            runnable.run();
        }
    }
}
