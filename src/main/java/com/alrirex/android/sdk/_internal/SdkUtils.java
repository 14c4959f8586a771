package com.alrirex.android.sdk._internal;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.alrirex.android.sdk.IAGeofence;
import com.alrirex.android.sdk.IARoute;
import com.alrirex.android.sdk._internal.nativesdk.FloorPlan;
import com.alrirex.android.sdk._internal.nativesdk.Geofence;
import com.alrirex.android.sdk._internal.nativesdk.Route;
import com.alrirex.android.sdk.resources.IAFloorPlan;

import org.json.JSONException;
import org.json.JSONObject;

/** Helpers of the engine: permissions, Bluetooth, and conversions of native results to the public types. */
public class SdkUtils {
    public static final FeatureFlags flags = new FeatureFlags();

    /** Whether Bluetooth was on when last asked. */
    public static class BluetoothState {
        public static volatile boolean available;
    }

    public static <T> T requireNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** BLUETOOTH, BLUETOOTH_ADMIN, and fine or coarse location. */
    public static boolean hasBlePermissions(Context context) {
        return hasPermission(context, Manifest.permission.BLUETOOTH)
                && hasPermission(context, Manifest.permission.BLUETOOTH_ADMIN)
                && (hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION));
    }

    public static boolean isBleSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static boolean isBluetoothEnabled(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        BluetoothState.available = adapter != null && adapter.isEnabled();
        return BluetoothState.available;
    }

    public static void log(String message) {
        Log.i("IACore", message);
    }

    public static IAFloorPlan toFloorPlan(FloorPlan floorPlan) {
        return new IAFloorPlan(floorPlan.getId(), floorPlan.getName(), floorPlan.getFloorLevel());
    }

    public static IAGeofence toGeofence(Geofence geofence) {
        return new IAGeofence(geofence.getId());
    }

    public static IARoute toRoute(Route route) {
        return new IARoute();
    }

    /** A POI payload as JSON; null when it is missing or not a JSON object. */
    public static JSONObject toJson(String payload) {
        if (payload == null || payload.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(payload);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The platform part of the native init JSON: the Android release and API level. */
    public static JSONObject platformJson(Context context) {
        try {
            return new JSONObject()
                    .put("name", "android")
                    .put("version", Build.VERSION.RELEASE)
                    .put("apiLevel", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            return null;
        }
    }
}
