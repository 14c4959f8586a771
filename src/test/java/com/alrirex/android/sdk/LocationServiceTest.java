package com.alrirex.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import com.alrirex.android.sdk._internal.ListenerHolder;
import com.alrirex.android.sdk._internal.LocationManagerImpl;
import com.alrirex.android.sdk._internal.PositioningEngine;
import com.alrirex.android.sdk._internal.SdkConfig;
import com.alrirex.android.sdk._internal.SdkEngine;
import com.alrirex.android.sdk._internal.SdkEngineListener;
import com.alrirex.android.sdk._internal.ServiceState;
import com.alrirex.android.sdk._internal.nativesdk.FloorPlan;
import com.alrirex.android.sdk._internal.nativesdk.SdkFactory;
import com.alrirex.android.sdk._internal.nativesdk.Venue;
import com.alrirex.android.sdk._internal.nativesdk.Wgs84;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** SDK two's location job: LocationManagerImpl → IALocationService → SdkEngine → native stand-in and back. */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<IALocation> locations = new ArrayList<>();
    private final List<Integer> statuses = new ArrayList<>();
    private final List<String> regionEvents = new ArrayList<>();
    private final IALocationListener listener = new IALocationListener() {
        @Override
        public void onLocationChanged(IALocation location) {
            locations.add(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            statuses.add(status);
        }
    };
    private ServiceController<IALocationService> controller;
    private LocationManagerImpl manager;

    @Before
    public void noVenue() {
        SdkFactory.setVenue(null);
    }

    @After
    public void unbind() {
        if (manager != null) {
            manager.destroy();
        }
        if (controller != null) {
            controller.destroy();
        }
    }

    private void connect(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
        controller = Robolectric.buildService(IALocationService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, IALocationService.class), controller.get().onBind(new Intent()));
        manager = new LocationManagerImpl(app, null);
    }

    private void connectWithRequiredPermissions() {
        connect(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_WIFI_STATE);
    }

    private void startUpdates() {
        connectWithRequiredPermissions();
        manager.requestLocationUpdates(IALocationRequest.create(), listener);
        await(() -> statuses.contains(IALocationListener.STATUS_AVAILABLE));
    }

    private static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private void feed(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(4f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    private static Wgs84 at(double lat, double lon) {
        Wgs84 point = new Wgs84();
        point.setLat(lat);
        point.setLon(lon);
        return point;
    }

    @Test
    public void androidLocationsArriveWithTheirCoordinatesUntilUpdatesAreRemoved() throws Exception {
        startUpdates();
        feed(60.1, 24.9);
        await(() -> locations.size() == 1);
        IALocation location = locations.get(0);
        assertEquals(60.1, location.getLatitude(), 1e-9);
        assertEquals(24.9, location.getLongitude(), 1e-9);
        assertEquals(4f, location.getAccuracy(), 1e-6);
        assertNull(location.getRegion());

        manager.removeLocationUpdates(listener);
        await(() -> manager.serviceState.status == IALocationListener.STATUS_OUT_OF_SERVICE);
        feed(60.2, 24.8);
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60.1, controller.get().lastLocation.getLatitude(), 1e-9);
        assertEquals(1, locations.size());
    }

    @Test
    public void aPendingIntentIsSentEachLocation() {
        connectWithRequiredPermissions();
        List<IALocation> received = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getParcelableExtra(IALocation.EXTRA_LOCATION, IALocation.class));
            }
        }, new IntentFilter("locations"), Context.RECEIVER_NOT_EXPORTED);
        manager.requestLocationUpdates(IALocationRequest.create(), PendingIntent.getBroadcast(app, 0,
                new Intent("locations").setPackage(app.getPackageName()), PendingIntent.FLAG_MUTABLE));
        await(() -> manager.serviceState != null);
        feed(1.5, 2.5);
        await(() -> received.size() == 1);
        assertEquals(2.5, received.get(0).getLongitude(), 1e-9);
    }

    @Test
    public void aSetLocationIsReportedAndAGroundTruthSetsTheFloor() {
        startUpdates();
        manager.setLocation(new IALocation.Builder().withLatitude(10).withLongitude(20).withAccuracy(2f).build());
        await(() -> locations.size() == 1);
        assertEquals(10, locations.get(0).getLatitude(), 1e-9);
        assertEquals(0, locations.get(0).getFloorLevel());

        manager.setLocation(new IALocation.Builder().withProvider("com.alrirex.android.sdk.intent.extras.groundTruth")
                .withLatitude(11).withLongitude(21).withFloorLevel(3).build());
        await(() -> locations.size() == 2);
        assertEquals(11, locations.get(1).getLatitude(), 1e-9);
        assertEquals(3, locations.get(1).getFloorLevel());
    }

    @Test
    public void aVenueAndItsFloorPlanAreEnteredThenExited() {
        Venue venue = new Venue("venue-1", "Hall");
        venue.getFloorplans().add(new FloorPlan("fp-0", "Ground", 0, at(60.0, 24.0), at(60.001, 24.002)));
        SdkFactory.setVenue(venue);
        startUpdates();
        manager.registerRegionListener(new IARegion.Listener() {
            @Override
            public void onEnterRegion(IARegion region) {
                regionEvents.add("enter " + region.getId());
            }

            @Override
            public void onExitRegion(IARegion region) {
                regionEvents.add("exit " + region.getId());
            }
        });
        feed(60.0005, 24.001);
        await(() -> regionEvents.size() == 2);
        assertEquals("fp-0", locations.get(0).getRegion().getId());
        feed(60.01, 24.01);
        await(() -> regionEvents.size() == 4);
        assertEquals(List.of("enter venue-1", "enter fp-0", "exit fp-0", "exit venue-1"), regionEvents);
        assertNull(locations.get(locations.size() - 1).getRegion());
    }

    @Test
    public void aMissingRequiredPermissionIsTheServicesSdkError() {
        connect(Manifest.permission.INTERNET);
        manager.requestLocationUpdates(IALocationRequest.create(), listener);
        IALocationService service = controller.get();
        await(() -> service.lastSdkError != null);
        assertEquals("permission missing: android.permission.ACCESS_NETWORK_STATE", service.lastSdkError.getMessage());
        assertNull(service.positioningEngine.engine);
    }

    @Test
    public void tasksPostedBeforeNativeInitRunAfterIt() {
        List<Integer> engineStates = new ArrayList<>();
        SdkEngine.EngineConfig config = new SdkEngine.EngineConfig(app, new SdkEngineListener() {
            @Override public void onTraceId(String traceId) { }
            @Override public void onHeadingChanged(long timestamp, double heading) { }
            @Override public void onOrientationChange(long timestamp, double[] orientation) { }
            @Override public void onServiceStateChanged(ServiceState state) { engineStates.add(state.status); }
            @Override public void onWayfindingUpdate(IARoute route) { }
            @Override public void onArTransforms(byte[] transforms) { }
            @Override public void onLocationChanged(IALocation location) { }
            @Override public void onGeofencesTriggered(IAGeofenceEvent event) { }
        });
        config.config = new SdkConfig(null);
        config.callbacks = ListenerHolder.get();
        SdkEngine engine = new SdkEngine(config);
        engine.started = true;
        engine.requestLocationUpdates(IALocationRequest.create());
        shadowOf(engine.handler.getLooper()).idle();
        assertEquals(1, engine.pendingTasks.size());
        assertTrue(engineStates.isEmpty());

        engine.post(() -> PositioningEngine.initNative(engine), false);
        shadowOf(engine.handler.getLooper()).idle();
        assertTrue(engine.pendingTasks.isEmpty());
        assertEquals(List.of(IALocationListener.STATUS_AVAILABLE), engineStates);
        engine.destroy(() -> { });
    }
}
