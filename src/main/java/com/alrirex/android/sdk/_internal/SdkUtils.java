/*
 * Holds stateless helpers used by the engine: permission and Bluetooth checks against a Context,
 * and conversions that copy native results (floor plans, geofences, routes, coordinates) field by
 * field into the public types. It also keeps one shared feature-flag object and the last Bluetooth
 * state seen.
 */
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
import com.alrirex.android.sdk._internal.nativesdk.OptInt;
import com.alrirex.android.sdk._internal.nativesdk.Route;
import com.alrirex.android.sdk._internal.nativesdk.Wgs84;
import com.alrirex.android.sdk.resources.IAFloorPlan;
import com.alrirex.android.sdk.resources.IALatLng;
import com.alrirex.android.sdk.resources.IALatLngFloor;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** Helpers of the engine: permissions, Bluetooth, and conversions of native results to the public types. */
public class SdkUtils {
    /**
     * A single FeatureFlags object shared by every caller through this static field.
     */
    public static final FeatureFlags flags = new FeatureFlags();

    /** Whether Bluetooth was on when last asked. */
    public static class BluetoothState {
        /**
         * Written only by isBluetoothEnabled, and false until that method first runs; volatile, so
         * a read on another thread sees the latest write.
         */
        public static volatile boolean available;
    }

    public static <T> T requireNonNull(T value, String message) {
        return Objects.requireNonNull(value, message);
    }

    public static boolean hasPermission(Context context, String permission) {
        // checkCallingOrSelfPermission also returns granted when the calling process of an IPC
        // holds the permission, not only this app.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** BLUETOOTH, BLUETOOTH_ADMIN, and fine or coarse location. */
    public static boolean hasBlePermissions(Context context) {
        // Both Bluetooth permissions are required, but either location permission is enough; for
        // example, BLUETOOTH, BLUETOOTH_ADMIN and coarse location alone give true.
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
        // A missing BluetoothManager or adapter counts as disabled rather than raising an error.
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        // The result is stored before it is returned, so BluetoothState reflects this call.
        BluetoothState.available = adapter != null && adapter.isEnabled();
        return BluetoothState.available;
    }

    public static void log(String message) {
        Log.i("IACore", message);
    }

    public static IAFloorPlan toFloorPlan(FloorPlan floorPlan) {
        return new IAFloorPlan(floorPlan.getId(), floorPlan.getName(), floorPlan.getFloorLevel());
    }

    /** A geofence with its floor (if it has one) and polygon (none for a point of interest). */
    public static IAGeofence toGeofence(Geofence geofence) {
        List<IALatLng> vertices = new ArrayList<>();
        // A null polygon gives an empty vertex list, not null.
        if (geofence.getPolygon() != null) {
            for (Wgs84 vertex : geofence.getPolygon()) {
                vertices.add(new IALatLng(vertex.getLat(), vertex.getLon()));
            }
        }
        OptInt floor = geofence.getFloorNumber();
        // A floor is passed only when the OptInt says it has one; otherwise the geofence gets a
        // null floor.
        return new IAGeofence(geofence.getId(), geofence.getName(), floor.getHasValue() ? floor.getValue() : null, vertices);
    }

    public static IARoute toRoute(Route route) {
        List<IARoute.Leg> legs = new ArrayList<>();
        // Each native leg becomes one public leg, in the native order, with begin and end points
        // that carry their floors.
        for (Route.Leg leg : route.getLegs()) {
            legs.add(new IARoute.Leg(
                    new IALatLngFloor(leg.getBegin().getLat(), leg.getBegin().getLon(), leg.getBeginFloor()),
                    new IALatLngFloor(leg.getEnd().getLat(), leg.getEnd().getLon(), leg.getEndFloor()),
                    leg.getLength(), leg.getDirection()));
        }
        return new IARoute(legs);
    }

    public static Wgs84 toWgs84(double latitude, double longitude) {
        Wgs84 coordinate = new Wgs84();
        coordinate.setLat(latitude);
        coordinate.setLon(longitude);
        return coordinate;
    }

    /** A POI payload as JSON; null when it is missing or not a JSON object. */
    public static JSONObject toJson(String payload) {
        // Null and empty payloads return before parsing; text that is not a JSON object, such as
        // "[1]" or "abc", reaches the catch and also yields null.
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
        // The catch is there because put declares JSONException; none of these values is a
        // non-finite number.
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
