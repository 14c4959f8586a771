package com.alrirex.android.sdk.example;

import android.content.Context;
import android.os.Bundle;

import com.alrirex.android.sdk.IALocation;
import com.alrirex.android.sdk.IALocationListener;
import com.alrirex.android.sdk.IALocationRequest;
import com.alrirex.android.sdk.IARegion;
import com.alrirex.android.sdk._internal.LocationManagerImpl;

import java.util.Locale;

/**
 * App code: asks SDK two for location updates and prints each location, status and venue /
 * floor-plan enter and exit that it receives.
 */
public class LocationUpdatesExample implements IALocationListener, IARegion.Listener {
    private LocationManagerImpl locationManager;

    public void start(Context context) {
        locationManager = new LocationManagerImpl(context, null);
        locationManager.registerRegionListener(this);
        locationManager.requestLocationUpdates(
                IALocationRequest.create().setPriority(IALocationRequest.PRIORITY_HIGH_ACCURACY), this);
    }

    public void stop() {
        locationManager.removeLocationUpdates(this);
        locationManager.unregisterRegionListener(this);
        locationManager.destroy();
    }

    @Override
    public void onLocationChanged(IALocation location) {
        IARegion region = location.getRegion();
        System.out.printf(Locale.US, "[app] location %.5f, %.5f floor %d accuracy %.0f m%s%n",
                location.getLatitude(), location.getLongitude(), location.getFloorLevel(), location.getAccuracy(),
                region != null ? " in " + region.getName() : "");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        System.out.println("[app] status " + status);
    }

    @Override
    public void onEnterRegion(IARegion region) {
        System.out.println("[app] enter " + describe(region));
    }

    @Override
    public void onExitRegion(IARegion region) {
        System.out.println("[app] exit " + describe(region));
    }

    private static String describe(IARegion region) {
        return (region.getType() == IARegion.TYPE_VENUE ? "venue " : "floor plan ") + region.getName();
    }
}
