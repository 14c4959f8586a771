package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play services' fused location client (com.google.android.gms.location), whose
 * device service is absent here. Each request is handed on to android.location.LocationManager: high
 * accuracy from the GPS provider, any other priority from the network provider, at the request's
 * interval. As the fused provider does, each location is sent to the request's PendingIntent in the
 * extra "com.google.android.location.LOCATION". A new request for the same PendingIntent replaces
 * the old one.
 */
public class FusedLocationProviderClient {
    static final String EXTRA_LOCATION = "com.google.android.location.LOCATION";
    private final Context context;
    private final LocationManager locationManager;
    private final Map<PendingIntent, android.location.LocationListener> requests = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void requestLocationUpdates(LocationRequest request, final PendingIntent pendingIntent) {
        removeLocationUpdates(pendingIntent);
        android.location.LocationListener listener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                try {
                    pendingIntent.send(context, 0, new Intent().putExtra(EXTRA_LOCATION, location));
                } catch (PendingIntent.CanceledException e) {
                    removeLocationUpdates(pendingIntent);
                }
            }
        };
        String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        synchronized (requests) {
            requests.put(pendingIntent, listener);
        }
        locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, listener, Looper.getMainLooper());
    }

    public void removeLocationUpdates(PendingIntent pendingIntent) {
        android.location.LocationListener listener;
        synchronized (requests) {
            listener = requests.remove(pendingIntent);
        }
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
    }
}
