/*
 * Runs LocationUpdatesExample under Robolectric. It grants the permissions, installs a venue with
 * one floor plan and creates the service, whose binder answers the app's bind. It then starts the
 * example and pumps the main looper while feeding simulated GPS fixes northward along longitude
 * 24.9420. Finally it stops the example, gives the removal messages time to be handled, and
 * destroys the service.
 */
package com.alrirex.android.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.alrirex.android.sdk.IALocationService;
import com.alrirex.android.sdk._internal.nativesdk.FloorPlan;
import com.alrirex.android.sdk._internal.nativesdk.SdkFactory;
import com.alrirex.android.sdk._internal.nativesdk.Venue;
import com.alrirex.android.sdk._internal.nativesdk.Wgs84;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The host for LocationUpdatesExample under Robolectric: Android (the app's permissions, the location
 * service it binds), the native library's venue, and the phone's GPS, which reports a walk through
 * the venue, one fix every 200 ms for 12 fixes once the app has started.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationUpdatesExampleRunner {

    @Test
    public void run() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION);

        Venue venue = new Venue("hall", "Exhibition Hall");
        // At(60.1690, 24.9410) and at(60.1700, 24.9430) give the two corner points that bound
        // floor 0 of the hall.
        venue.getFloorplans().add(new FloorPlan("hall-0", "Hall ground floor", 0, at(60.1690, 24.9410), at(60.1700, 24.9430)));
        SdkFactory.setVenue(venue);

        ServiceController<IALocationService> service = Robolectric.buildService(IALocationService.class).create();
        // Binding to IALocationService now returns the created service's binder, so the app's
        // bindService reaches this service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, IALocationService.class), service.get().onBind(new Intent()));

        LocationUpdatesExample example = new LocationUpdatesExample();
        example.start(app);
        // The first 800 ms of pumping lets the bind and the requests made in start be handled
        // before any fix arrives.
        runFor(800);
        for (int i = 0; i < 12; i++) {
            runFor(200);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            // Fix i lies at 60.1680 + i × 0.00028. Fixes 4 to 7 (60.16912 to 60.16996) fall within
            // the floor plan's latitudes, and fixes 5 and 6 (60.1694 and 60.16968) within the cafe
            // rectangle's.
            fix.setLatitude(60.1680 + i * 0.00028);
            fix.setLongitude(24.9420);
            fix.setAccuracy(5f);
            fix.setTime(System.currentTimeMillis());
            // The shadow location manager hands the fix to the listeners registered for the GPS
            // provider.
            shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        }
        runFor(200);
        example.stop();
        // The removals sent by stop are messages, so this 100 ms of pumping lets them be handled
        // before the service is destroyed.
        runFor(100);
        service.destroy();
    }

    private static Wgs84 at(double lat, double lon) {
        Wgs84 point = new Wgs84();
        point.setLat(lat);
        point.setLon(lon);
        return point;
    }

    /** Runs the app's main thread for a while; the engine and the GPS deliver on their own threads. */
    private static void runFor(long millis) throws InterruptedException {
        // The loop runs on wall-clock time and idles the main looper about every 10 ms, which runs
        // the tasks other threads posted to it.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
