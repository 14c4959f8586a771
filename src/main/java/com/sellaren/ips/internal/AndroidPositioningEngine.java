/*
 * Turns fused location fixes into positioning events for the SDK. It registers a PendingIntent
 * with the fused provider and a not-exported receiver for the re-broadcast fixes, then feeds each
 * fix into locationListener, which converts it and dispatches source, availability and location in
 * that order. start and stop gate everything through the started flag, which startLocationUpdates
 * checks before every request, including delayed permission retries. resume and pause switch
 * between a fast foreground request and a 15-minute background request by removing and
 * re-requesting updates on the same PendingIntent. Floors are not known here, so getFloorNr
 * returns null.
 */
package com.sellaren.ips.internal;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.sellaren.ips.AndroidLocationSource;
import com.sellaren.ips.FloorId;
import com.sellaren.ips.Location;
import com.sellaren.ips.LocationAvailability;
import com.sellaren.ips.LocationSource;
import com.sellaren.ips.internal.obfuscated.AbstractPositioningApi;
import com.sellaren.ips.internal.obfuscated.Diagnostics;
import com.sellaren.ips.internal.obfuscated.Function0;
import com.sellaren.ips.internal.obfuscated.Intrinsics;
import com.sellaren.ips.internal.obfuscated.MainThreadHandler;
import com.sellaren.ips.internal.obfuscated.Unit;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fused location updates go through a PendingIntent to SellarenIPSService, which re-broadcasts them
 * to this engine's LocationReceiver.
 */
public final class AndroidPositioningEngine
extends AbstractPositioningApi {
    private final Context context;
    private final FusedLocationProviderClient locationClient;
    private boolean isActive;
    /**
     * True between start and stop; startLocationUpdates requests nothing while it is false, which
     * also ends any pending permission retry.
     */
    private boolean started;
    /**
     * Picks foregroundRequest when true and backgroundRequest when false on every request; it
     * starts true, so the first start uses the foreground request.
     */
    private boolean foregroundMode;
    private final long interval;
    private final LocationRequest backgroundRequest;
    private LocationReceiver receiver;
    private final Intent intent;
    private final PendingIntent pendingIntent;
    /**
     * One AndroidLocationSource per provider name, created on the first fix from that provider and
     * reused afterwards, so listeners see the same source object each time.
     */
    private final Map<String, AndroidLocationSource> sources;
    private final LocationRequest foregroundRequest;
    /**
     * Delay in milliseconds before retrying a request that failed for lack of location permission.
     */
    private final long timeoutMs;
    private final LocationListener locationListener;

    /**
     * l is the foreground update interval in milliseconds; the fastest foreground interval is
     * fixed at 1000 ms and the background request at 900000 ms.
     */
    public AndroidPositioningEngine(@NotNull Context context, long l, @NotNull MainThreadHandler mainThreadHandler) {
        super(mainThreadHandler);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(mainThreadHandler, "mainThreadHandler");
        this.context = context;
        this.interval = l;
        this.foregroundMode = true;
        this.sources = new LinkedHashMap();
        this.timeoutMs = 5000;
        this.locationClient = LocationServices.getFusedLocationProviderClient(this.context);
        this.locationListener = new LocationListener(){

            @Override
            public void onLocationChanged(@NotNull android.location.Location location) {
                Intrinsics.checkParameterIsNotNull(location, "location");
                String provider = location.getProvider();
                Map map = AndroidPositioningEngine.this.sources;
                Intrinsics.checkExpressionValueIsNotNull(provider, "provider");
                AndroidLocationSource androidLocationSource = (AndroidLocationSource)map.get(provider);
                if (androidLocationSource == null) {
                    androidLocationSource = new AndroidLocationSource(provider);
                    map.put(provider, androidLocationSource);
                }
                AndroidLocationSource source = androidLocationSource;
                LocationSource locationSource = source;
                Location convertedLocation = this.convertToLocationInternal(location, locationSource);
                // Listeners get the source first, then availability turns Available, then the
                // location follows, so a location never arrives before its source and the
                // Available state.
                AndroidPositioningEngine.this.dispatchLocationSource((LocationSource)source);
                AndroidPositioningEngine.this.dispatchAvailability(LocationAvailability.Available);
                AndroidPositioningEngine.this.dispatchLocation(convertedLocation);
                Diagnostics diagnostics = Diagnostics.INSTANCE;
                int level = diagnostics.getLevels().getInfo();
                // Logging happens only when the info level reaches the configured minimum; a
                // minimum of 0 turns logging off entirely, and the same test guards every log call
                // below.
                if (level >= diagnostics.getMinLevel() && diagnostics.getMinLevel() != 0) {
                    diagnostics.getLogger().log(level, diagnostics.getTag(), "Received location from " + source.getProviderName() + " = " + location);
                }
            }

            private final Location convertToLocationInternal(@NotNull android.location.Location location, com.sellaren.ips.LocationSource locationSource) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                Float accuracy = location.getAccuracy();
                Date date = new Date(location.getTime());
                // The third constructor argument is passed as null; accuracy is boxed from the
                // fix, and the timestamp is the fix time in epoch milliseconds, not the time of
                // receipt.
                return new Location(latitude, longitude, null, accuracy, locationSource, date);
            }
        };
        this.intent = new Intent(this.context, SellarenIPSService.class);
        // Request code 2 with FLAG_UPDATE_CURRENT. The same PendingIntent must be passed to
        // removeLocationUpdates, so it is built once and kept.
        // FLAG_MUTABLE (33554432) too: the fused provider fills the location into the intent, and
        // from API 31 a PendingIntent needs one of the mutability flags.
        PendingIntent pendingIntent = PendingIntent.getService(this.context, 2, this.intent, 134217728 | 33554432);
        Intrinsics.checkExpressionValueIsNotNull(pendingIntent, "PendingIntent.getService\u2026tent.FLAG_UPDATE_CURRENT)");
        this.pendingIntent = pendingIntent;
        // The receiver wraps the same listener, so fixes arriving by broadcast take the same
        // conversion and dispatch path.
        this.receiver = new LocationReceiver(this.locationListener);
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(this.interval);
        // Fixes may come as often as every 1000 ms, faster than the requested interval, when the
        // fused provider has them anyway.
        locationRequest.setFastestInterval(1000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        this.foregroundRequest = locationRequest;
        LocationRequest locationRequest2 = LocationRequest.create();
        // 900000 ms is 15 minutes; with the fastest interval equal to it, background fixes come at
        // most once per 15 minutes.
        locationRequest2.setInterval(900000L);
        locationRequest2.setFastestInterval(900000L);
        locationRequest2.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        this.backgroundRequest = locationRequest2;
    }

    /**
     * Requests updates only while started. With permission it registers the shared PendingIntent;
     * without it, it logs a warning and posts requestLocationUpdates after timeoutMs, which
     * re-reads foregroundMode, so a pause or resume in the meantime is honoured. While permission
     * stays missing and the engine stays started, this repeats every 5000 ms.
     */
    private final void startLocationUpdates(LocationRequest locationRequest) {
        if (!this.started) {
            return;
        }
        if (this.hasLocationPermission()) {
            this.locationClient.requestLocationUpdates(locationRequest, this.pendingIntent);
            return;
        }
        Diagnostics diagnostics = Diagnostics.INSTANCE;
        int level = diagnostics.getLevels().getWarning();
        if (level >= diagnostics.getMinLevel() && diagnostics.getMinLevel() != 0) {
            diagnostics.getLogger().log(level, diagnostics.getTag(), "Missing permission ACCESS_FINE_LOCATION to start Android location updates. Will retry later.");
        }
        // Retry once the permission may have been granted.
        this.getMainThreadHandler().postDelayed(this.timeoutMs, (Function0<Unit>)new Function0<Unit>(){

            @Override
            @NotNull
            public Unit invoke() {
                requestUpdates();
                return Unit.INSTANCE;
            }

            public final void requestUpdates() {
                AndroidPositioningEngine.this.requestLocationUpdates();
            }
        });
    }

    /**
     * Removes the current updates, then requests with the request matching foregroundMode; when
     * not started, only the removal takes effect.
     */
    private final void resetLocationUpdates() {
        this.stopLocationUpdates();
        this.requestLocationUpdates();
    }

    private final void stopLocationUpdates() {
        this.locationClient.removeLocationUpdates(this.pendingIntent);
    }

    private final void requestLocationUpdates() {
        LocationRequest locationRequest = this.foregroundMode ? this.foregroundRequest : this.backgroundRequest;
        this.startLocationUpdates(locationRequest);
    }

    private final boolean hasLocationPermission() {
        // Only fine location counts, so a grant of coarse location alone is treated as missing.
        if (ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") == 0) return true;
        return false;
    }

    @Override
    public boolean isLocating() {
        return this.isActive;
    }

    @Override
    public void start() {
        if (this.started) {
            return;
        }
        Diagnostics diagnostics = Diagnostics.INSTANCE;
        int level = diagnostics.getLevels().getInfo();
        if (level >= diagnostics.getMinLevel() && diagnostics.getMinLevel() != 0) {
            diagnostics.getLogger().log(level, diagnostics.getTag(), "Starting the Android positioning engine.");
        }
        // Not exported, so only broadcasts from inside the app, such as the service's
        // re-broadcast, reach the receiver; it is registered before any update is requested.
        ContextCompat.registerReceiver(this.context, (BroadcastReceiver)this.receiver, new IntentFilter("com.sellaren.ips.action.LOCATION_BROADCAST"), ContextCompat.RECEIVER_NOT_EXPORTED);
        // Availability stays NotAvailable until the first fix arrives through the listener.
        this.dispatchAvailability(LocationAvailability.NotAvailable);
        // started must be true before requestLocationUpdates, because startLocationUpdates returns
        // early otherwise.
        this.started = true;
        this.requestLocationUpdates();
    }

    @Override
    public void stop() {
        if (!this.started) {
            return;
        }
        Diagnostics diagnostics = Diagnostics.INSTANCE;
        int level = diagnostics.getLevels().getInfo();
        if (level >= diagnostics.getMinLevel() && diagnostics.getMinLevel() != 0) {
            diagnostics.getLogger().log(level, diagnostics.getTag(), "Stopping the Android positioning engine.");
        }
        // Cleared first, so a permission retry still queued on the main thread finds the engine
        // stopped and does nothing.
        this.started = false;
        this.context.unregisterReceiver((BroadcastReceiver)this.receiver);
        this.stopLocationUpdates();
        this.dispatchAvailability(LocationAvailability.NotAvailable);
    }

    @Override
    @Nullable
    public Integer getFloorNr(@NotNull FloorId floorId) {
        Intrinsics.checkParameterIsNotNull(floorId, "floorId");
        return null;
    }

    @Override
    public void resume() {
        // Also works while stopped: foregroundMode is updated for the next start and updates are
        // removed, but none are requested until started.
        this.foregroundMode = true;
        this.resetLocationUpdates();
    }

    @Override
    public void pause() {
        this.foregroundMode = false;
        this.resetLocationUpdates();
    }

}
