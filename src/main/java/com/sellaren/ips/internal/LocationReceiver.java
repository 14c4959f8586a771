/*
 * Bridges the in-app location broadcast back to a LocationListener: onReceive takes the fused
 * location extra out of the intent and passes it on, ignoring intents without one.
 */
package com.sellaren.ips.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.LocationListener;
import com.sellaren.ips.internal.obfuscated.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the LOCATION_BROADCAST re-sent by SellarenIPSService and passes the fix to the listener.
 */
public final class LocationReceiver
extends BroadcastReceiver {
    private final LocationListener locationListener;

    public LocationReceiver(@NotNull LocationListener locationListener) {
        Intrinsics.checkParameterIsNotNull(locationListener, "locationListener");
        this.locationListener = locationListener;
    }

    private final Location getLocation(Intent intent) {
        // The service forwards intents that carry only an availability extra under the same
        // action; those have no location here, and this returns null.
        if (intent.hasExtra("com.google.android.location.LOCATION")) {
            return intent.getParcelableExtra("com.google.android.location.LOCATION");
        }
        return null;
    }

    @Override
    public void onReceive(@NotNull Context context, @NotNull Intent intent) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        android.location.Location location = this.getLocation(intent);
        // instanceof is false for null, so broadcasts without a location never reach the listener.
        if (location instanceof android.location.Location) {
            this.locationListener.onLocationChanged(location);
        }
    }
}
