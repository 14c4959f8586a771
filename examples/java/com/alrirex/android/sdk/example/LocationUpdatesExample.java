/*
 * Drives one LocationManagerImpl through an app's lifecycle. start creates it, registers this
 * object for region events, asks for high-accuracy locations, adds one floor-0 geofence and asks
 * for wayfinding to a fixed point. Each callback then prints one line to standard output. stop
 * undoes those requests in reverse order and destroys the manager, so it needs start to have run
 * first.
 */
package com.alrirex.android.sdk.example;

import android.content.Context;
import android.os.Bundle;

import com.alrirex.android.sdk.IAGeofence;
import com.alrirex.android.sdk.IAGeofenceEvent;
import com.alrirex.android.sdk.IAGeofenceListener;
import com.alrirex.android.sdk.IAGeofenceRequest;
import com.alrirex.android.sdk.IALocation;
import com.alrirex.android.sdk.IALocationListener;
import com.alrirex.android.sdk.IALocationRequest;
import com.alrirex.android.sdk.IARegion;
import com.alrirex.android.sdk.IARoute;
import com.alrirex.android.sdk.IAWayfindingListener;
import com.alrirex.android.sdk._internal.LocationManagerImpl;
import com.alrirex.android.sdk.resources.IALatLng;
import com.alrirex.android.sdk.resources.IALatLngFloor;

import java.util.List;
import java.util.Locale;

/**
 * App code: asks SDK two for location updates, watches a geofence around the hall's cafe and asks
 * for the way to the info desk; prints each location, status, venue / floor-plan enter and exit,
 * geofence event and route that it receives.
 */
public class LocationUpdatesExample implements IALocationListener, IARegion.Listener, IAGeofenceListener,
        IAWayfindingListener {
    /**
     * Set by start and read by stop; it stays null until start runs, so stop must follow start.
     */
    private LocationManagerImpl locationManager;

    public void start(Context context) {
        locationManager = new LocationManagerImpl(context, null);
        locationManager.registerRegionListener(this);
        locationManager.requestLocationUpdates(
                IALocationRequest.create().setPriority(IALocationRequest.PRIORITY_HIGH_ACCURACY), this);
        // The four vertices make a rectangle on floor 0, spanning latitudes 60.1693 to 60.1697 and
        // longitudes 24.9415 to 24.9425.
        IAGeofence cafe = new IAGeofence("cafe", "Cafe", 0, List.of(new IALatLng(60.1693, 24.9415),
                new IALatLng(60.1693, 24.9425), new IALatLng(60.1697, 24.9425), new IALatLng(60.1697, 24.9415)));
        locationManager.addGeofences(new IAGeofenceRequest(List.of(cafe)), this);
        // The destination, at latitude 60.1698, lies just north of the cafe rectangle's northern
        // edge (60.1697), on the same floor 0.
        locationManager.requestWayfindingUpdates(new IALatLngFloor(60.1698, 24.9425, 0), this);
    }

    public void stop() {
        // Requests are removed in the reverse of the order start made them, and destroy runs last,
        // after every removal.
        locationManager.removeWayfindingUpdates();
        locationManager.removeGeofenceUpdates(this);
        locationManager.removeLocationUpdates(this);
        locationManager.unregisterRegionListener(this);
        locationManager.destroy();
    }

    @Override
    public void onLocationChanged(IALocation location) {
        IARegion region = location.getRegion();
        // Locale.US keeps a '.' decimal separator whatever the device locale is; the " in ..."
        // suffix is left out when the location has no region.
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

    @Override
    public void onGeofencesTriggered(IAGeofenceEvent event) {
        for (IAGeofence geofence : event.getGeofences()) {
            // One event has a single transition for all of its geofences, and any value other than
            // TRANSITION_ENTER is printed as an exit.
            System.out.println("[app] geofence " + (event.getTransition() == IAGeofenceEvent.TRANSITION_ENTER
                    ? "enter " : "exit ") + geofence.getName());
        }
    }

    @Override
    public void onWayfindingUpdate(IARoute route) {
        double length = 0;
        // The length is the sum over all legs; for example, legs of 12.5 m and 7.5 m print as 20
        // m.
        for (IARoute.Leg leg : route.getLegs()) {
            length += leg.getLength();
        }
        // The heading comes from the first leg only, so this line expects the route to have at
        // least one leg.
        IARoute.Leg first = route.getLegs().get(0);
        System.out.printf(Locale.US, "[app] route to the info desk: %d leg(s), %.0f m, heading %.0f deg%n",
                route.getLegs().size(), length, first.getDirection());
    }

    private static String describe(IARegion region) {
        // Any region type other than TYPE_VENUE is labelled as a floor plan.
        return (region.getType() == IARegion.TYPE_VENUE ? "venue " : "floor plan ") + region.getName();
    }
}
