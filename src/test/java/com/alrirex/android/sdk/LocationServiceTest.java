/*
 * Drives the Android location SDK end to end under Robolectric. Most tests grant permissions,
 * create IALocationService, hand its binder to any bind, and build a LocationManagerImpl on top of
 * it. Android GPS fixes are simulated through the shadow LocationManager, and what comes back is
 * collected in lists. The SDK works on its own threads as well as on the main looper, so await
 * polls a condition while idling the main looper. Two tests skip the service and drive an
 * SdkEngine from startedEngine directly, and two start loopback HTTP servers for the network
 * paths.
 */
package com.alrirex.android.sdk;

import static com.alrirex.android.sdk._internal.SdkUtils.toWgs84;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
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
import com.alrirex.android.sdk._internal.nativesdk.Callbacks;
import com.alrirex.android.sdk._internal.nativesdk.FloorPlan;
import com.alrirex.android.sdk._internal.nativesdk.KeyValueList;
import com.alrirex.android.sdk._internal.nativesdk.Request;
import com.alrirex.android.sdk._internal.nativesdk.SdkFactory;
import com.alrirex.android.sdk._internal.nativesdk.Venue;
import com.alrirex.android.sdk.internal.offline.DataUploadService;
import com.alrirex.android.sdk.resources.IALatLng;
import com.alrirex.android.sdk.resources.IALatLngFloor;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** SDK two end to end: LocationManagerImpl → IALocationService → SdkEngine → native stand-in and back. */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    /**
     * Robolectric's application for this test; the permission grants, bind registration, receivers
     * and system-service shadows all act on it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The listener below fills this in delivery order; tests index into it, so each waits for an
     * exact size before reading.
     */
    private final List<IALocation> locations = new ArrayList<>();
    /**
     * Records every status change the listener sees, duplicates included; the Bluetooth test
     * compares the whole sequence.
     */
    private final List<Integer> statuses = new ArrayList<>();
    /**
     * Holds entries such as "enter <id>" or "exit <id>" from the venue test's region listener.
     */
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

    /**
     * SdkFactory holds the venue statically, so it is cleared before every test; only the venue
     * test sets one, after this has run.
     */
    @Before
    public void noVenue() {
        SdkFactory.setVenue(null);
    }

    /**
     * Both fields stay null in the two tests that build an SdkEngine without connecting, hence the
     * checks.
     */
    @After
    public void unbind() {
        if (manager != null) {
            manager.destroy();
        }
        if (controller != null) {
            controller.destroy();
        }
    }

    /**
     * Grants only the given permissions, then creates the service and registers its binder for
     * IALocationService before the manager is built. That way any bind the manager makes, from its
     * constructor on, lands on the same service instance that tests inspect through
     * controller.get().
     */
    private void connect(Bundle extras, String... permissions) {
        shadowOf(app).grantPermissions(permissions);
        controller = Robolectric.buildService(IALocationService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, IALocationService.class), controller.get().onBind(new Intent()));
        manager = new LocationManagerImpl(app, extras);
    }

    private void connectWithRequiredPermissions() {
        connectWithRequiredPermissions(null);
    }

    /**
     * Requesting updates succeeds with this set. With only INTERNET granted, the service instead
     * records a missing-permission error, as the permission test shows.
     */
    private void connectWithRequiredPermissions(Bundle extras) {
        connect(extras, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_WIFI_STATE);
    }

    private void startUpdates() {
        startUpdates(null);
    }

    /**
     * Returns only once STATUS_AVAILABLE has been seen, so fixes fed afterwards reach a running
     * session instead of racing its start.
     */
    private void startUpdates(Bundle extras) {
        connectWithRequiredPermissions(extras);
        manager.requestLocationUpdates(IALocationRequest.create(), listener);
        await(() -> statuses.contains(IALocationListener.STATUS_AVAILABLE));
    }

    /**
     * Checks the condition first, so a condition that already holds returns at once. Otherwise
     * each round fails the test with "timed out" once 5000 ms have passed, runs what is queued on
     * the main looper so posted callbacks get delivered, and sleeps 5 ms to give the SDK's other
     * threads time.
     */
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

    /**
     * Builds a GPS fix with 4 m accuracy stamped now and pushes it to the shadow LocationManager's
     * listeners; that 4 reappears as getAccuracy in the first test and as 4.0 in the uploaded CSV.
     */
    private void feed(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(4f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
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

        // After removal the service reports out of service. A second fix is then fed and given 50
        // ms plus a looper idle to arrive. The service's lastLocation still holding 60.1 and the
        // list staying at one show that neither the service nor the listener took it.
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
        // FLAG_MUTABLE lets the service add EXTRA_LOCATION when it sends; setPackage keeps the
        // broadcast inside this app, matching the not-exported receiver.
        manager.requestLocationUpdates(IALocationRequest.create(), PendingIntent.getBroadcast(app, 0,
                new Intent("locations").setPackage(app.getPackageName()), PendingIntent.FLAG_MUTABLE));
        // Waits until the manager holds a service state, so the request is live before the fix is
        // fed.
        await(() -> manager.serviceState != null);
        feed(1.5, 2.5);
        await(() -> received.size() == 1);
        assertEquals(2.5, received.get(0).getLongitude(), 1e-9);
    }

    @Test
    public void aSetLocationIsReportedAndAGroundTruthSetsTheFloor() {
        startUpdates();
        // A plain set location carries no floor, so the reported floor level is 0.
        manager.setLocation(new IALocation.Builder().withLatitude(10).withLongitude(20).withAccuracy(2f).build());
        await(() -> locations.size() == 1);
        assertEquals(10, locations.get(0).getLatitude(), 1e-9);
        assertEquals(0, locations.get(0).getFloorLevel());

        // With the ground-truth provider string, the given floor level is kept, so 3 comes back.
        manager.setLocation(new IALocation.Builder().withProvider("com.alrirex.android.sdk.intent.extras.groundTruth")
                .withLatitude(11).withLongitude(21).withFloorLevel(3).build());
        await(() -> locations.size() == 2);
        assertEquals(11, locations.get(1).getLatitude(), 1e-9);
        assertEquals(3, locations.get(1).getFloorLevel());
    }

    @Test
    public void aVenueAndItsFloorPlanAreEnteredThenExited() {
        Venue venue = new Venue("venue-1", "Hall");
        // One floor plan on floor 0 whose corners, passed through toWgs84, span from (60.0, 24.0)
        // to (60.001, 24.002).
        venue.getFloorplans().add(new FloorPlan("fp-0", "Ground", 0, toWgs84(60.0, 24.0), toWgs84(60.001, 24.002)));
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
        // (60.0005, 24.001) lies inside the floor plan, giving two enter events, venue first, and
        // a location whose region is fp-0.
        feed(60.0005, 24.001);
        await(() -> regionEvents.size() == 2);
        assertEquals("fp-0", locations.get(0).getRegion().getId());
        // (60.01, 24.01) lies beyond both far corners, so both regions are exited in the reverse
        // order of entry and the last location has no region.
        feed(60.01, 24.01);
        await(() -> regionEvents.size() == 4);
        assertEquals(List.of("enter venue-1", "enter fp-0", "exit fp-0", "exit venue-1"), regionEvents);
        assertNull(locations.get(locations.size() - 1).getRegion());
    }

    /**
     * Only INTERNET is granted, so requesting updates leaves an SDK error on the service and its
     * positioning engine is never created.
     */
    @Test
    public void aMissingRequiredPermissionIsTheServicesSdkError() {
        connect(null, Manifest.permission.INTERNET);
        manager.requestLocationUpdates(IALocationRequest.create(), listener);
        IALocationService service = controller.get();
        await(() -> service.lastSdkError != null);
        assertEquals("permission missing: android.permission.ACCESS_NETWORK_STATE", service.lastSdkError.getMessage());
        assertNull(service.positioningEngine.engine);
    }

    private static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A geofence 0.001 deg of latitude by 0.002 deg of longitude, from its south-west corner. */
    private static IAGeofence square(String id, String name, double latitude, double longitude) {
        // Corners go south-west, south-east, north-east, north-west; square(.., 60.0, 24.0) covers
        // latitudes 60.0 to 60.001 and longitudes 24.0 to 24.002.
        return new IAGeofence(id, name, null, List.of(new IALatLng(latitude, longitude), new IALatLng(latitude, longitude + 0.002),
                new IALatLng(latitude + 0.001, longitude + 0.002), new IALatLng(latitude + 0.001, longitude)));
    }

    @Test
    public void aGeofenceIsEnteredAndExitedByAWalk() {
        startUpdates();
        List<IAGeofenceEvent> events = new ArrayList<>();
        IAGeofence desk = square("desk", "Desk", 60.0, 24.0);
        manager.addGeofences(new IAGeofenceRequest(List.of(desk)), events::add);
        // Lets the geofence registration pass through the main looper before any fix is fed.
        idleMain();
        // At longitude 24.001, 59.999 is south of the square, 60.0004 and 60.0006 are inside, and
        // 60.002 is north of it. So exactly one enter (second fix) and one exit (fourth) are
        // expected, and two inside fixes in a row must not enter twice.
        double[] walk = {59.999, 60.0004, 60.0006, 60.002};
        for (int i = 0; i < walk.length; i++) {
            // Each fix is awaited before the next so their order holds; fed copies i because the
            // lambda needs an effectively final value.
            feed(walk[i], 24.001);
            int fed = i + 1;
            await(() -> locations.size() == fed);
        }
        await(() -> events.size() == 2);
        assertEquals(IAGeofenceEvent.TRANSITION_ENTER, events.get(0).getTransition());
        assertEquals(IAGeofenceEvent.TRANSITION_EXIT, events.get(1).getTransition());
        assertEquals("desk", events.get(1).getGeofences().get(0).getId());
    }

    @Test
    public void theGeofencesOfEveryRequestOfAPendingIntentAreRemovedWithIt() {
        startUpdates();
        PendingIntent fences = PendingIntent.getBroadcast(app, 1,
                new Intent("fences").setPackage(app.getPackageName()), PendingIntent.FLAG_MUTABLE);
        IAGeofence desk = square("desk", "Desk", 60.0, 24.0);
        IAGeofence door = square("door", "Door", 61.0, 25.0);
        // Both requests share one PendingIntent, so a single removeGeofenceUpdates must drop desk
        // and door alike.
        manager.addGeofences(new IAGeofenceRequest(List.of(desk)), fences);
        manager.addGeofences(new IAGeofenceRequest(List.of(door)), fences);
        manager.removeGeofenceUpdates(fences);
        idleMain();
        // Both fixes lie inside desk, so lastGeofenceEvent staying null shows that desk's geofence
        // no longer reacts.
        feed(60.0005, 24.001);
        await(() -> locations.size() == 1);
        feed(60.0006, 24.001);
        await(() -> locations.size() == 2);
        idleMain();
        assertNull(manager.lastGeofenceEvent);
    }

    @Test
    public void aRouteIsDeliveredOnceAndWayfindingRoutesFollowTheLocationsUntilStopped() {
        startUpdates();
        // door and desk differ by 0.001° of latitude and by floor, 0 to 1.
        IALatLngFloor door = new IALatLngFloor(60.0, 24.0, 0);
        IALatLngFloor desk = new IALatLngFloor(60.001, 24.0, 1);
        List<IARoute> routes = new ArrayList<>();
        manager.requestWayfindingRoute(door, desk, routes::add);
        await(() -> routes.size() == 1);
        List<IARoute.Leg> legs = routes.get(0).getLegs();
        // There are two legs: the walk north, then one ending on floor 1. 0.001° of latitude on a
        // sphere of radius 6371 km is 6371000 × π/180 × 0.001 ≈ 111.19 m, and a leg due north has
        // direction 0.
        assertEquals(2, legs.size());
        assertEquals(111.19, legs.get(0).getLength(), 0.01);
        assertEquals(0, legs.get(0).getDirection(), 1e-9);
        assertEquals(1, legs.get(1).getEnd().floor);
        // The one-shot route request is removed once answered.
        assertTrue(manager.routeRequests.isEmpty());

        List<IARoute> wayfinding = new ArrayList<>();
        manager.requestWayfindingUpdates(desk, wayfinding::add);
        idleMain();
        // 60.0005 is halfway to desk, so the first wayfinding leg is about 55.6 m, half of 111.19.
        // routes staying at one shows the one-shot route was not sent again.
        feed(60.0005, 24.0);
        await(() -> wayfinding.size() == 1);
        assertEquals(55.6, wayfinding.get(0).getLegs().get(0).getLength(), 0.1);
        assertEquals(1, routes.size());

        // After removal the service drops its last route; a further fix still arrives as a
        // location but no longer yields a route.
        manager.removeWayfindingUpdates();
        await(() -> controller.get().lastWayfindingRoute == null);
        feed(60.0006, 24.0);
        await(() -> locations.size() == 2);
        idleMain();
        assertNull(controller.get().lastWayfindingRoute);
        assertEquals(1, wayfinding.size());
    }

    @Test
    public void headingOrientationAndArTransformsFollowTheBearing() {
        startUpdates();
        List<Double> headings = new ArrayList<>();
        List<double[]> orientations = new ArrayList<>();
        manager.registerOrientationListener(new IAOrientationRequest(), new IAOrientationListener() {
            @Override
            public void onHeadingChanged(long timestamp, double heading) {
                headings.add(heading);
            }

            @Override
            public void onOrientationChange(long timestamp, double[] quaternion) {
                orientations.add(quaternion);
            }
        });
        // A bearing of 90° with 4 m accuracy: the heading comes back as 90, and the 4 reappears
        // later as the AR session's location accuracy.
        manager.setLocation(new IALocation.Builder().withLatitude(10).withLongitude(20).withBearing(90f)
                .withAccuracy(4f).build());
        await(() -> orientations.size() == 1);
        assertEquals(List.of(90.0), headings);
        // The components √0.5, 0, 0, −√0.5 are cos 45° and −sin 45°, a rotation by −90° about the
        // last axis for the 90° bearing.
        assertArrayEquals(new double[] {Math.sqrt(0.5), 0, 0, -Math.sqrt(0.5)}, orientations.get(0), 1e-9);

        List<float[]> transforms = new ArrayList<>();
        manager.arSupport.listener = transforms::add;
        // A step of 5 sets indices 0, 5, 10 and 15, the diagonal of a 4×4 identity.
        float[] identity = new float[16];
        for (int i = 0; i < 16; i += 5) {
            identity[i] = 1;
        }
        manager.arSupport.setCameraToWorldMatrix(identity);
        await(() -> transforms.size() == 1);
        // With the camera at identity, entries 2 and 8 come out as 1 and −1, a quarter turn
        // between the first and third axes that follows the 90° bearing.
        assertEquals(1f, transforms.get(0)[2], 1e-6f);
        assertEquals(-1f, transforms.get(0)[8], 1e-6f);
        assertEquals(4f, manager.arSupport.session.locationAccuracy, 1e-6);
    }

    @Test
    public void aLockedFloorIsTheFloorOfTheLocationsUntilUnlocked() {
        startUpdates();
        // lockFloor and unlockFloor each pass through the main looper before the next fix. So the
        // first location carries floor 2, and the second, after unlocking, falls back to 0.
        manager.lockFloor(2);
        idleMain();
        feed(60.1, 24.9);
        await(() -> locations.size() == 1);
        manager.unlockFloor();
        idleMain();
        feed(60.2, 24.9);
        await(() -> locations.size() == 2);
        assertEquals(2, locations.get(0).getFloorLevel());
        assertEquals(0, locations.get(1).getFloorLevel());
    }

    @Test
    public void aBluetoothStateReachesTheNativeSideOnceNotTwiceForTheSameState() {
        // BLE is declared and the Bluetooth permissions are granted before starting; the adapter
        // starts disabled, yet the first status is still AVAILABLE.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(false);
        startUpdates();
        Intent off = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE,
                BluetoothAdapter.STATE_OFF);
        // The same STATE_OFF twice must yield one LIMITED status, not two. The adapter is enabled
        // before STATE_ON is sent so its state agrees with the broadcast, which restores
        // AVAILABLE.
        app.sendBroadcast(off);
        app.sendBroadcast(off);
        idleMain();
        shadowOf(adapter).setEnabled(true);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE,
                BluetoothAdapter.STATE_ON));
        await(() -> statuses.size() >= 3 && statuses.get(statuses.size() - 1) == IALocationListener.STATUS_AVAILABLE);
        assertEquals(List.of(IALocationListener.STATUS_AVAILABLE, IALocationListener.STATUS_LIMITED,
                IALocationListener.STATUS_AVAILABLE), statuses);
    }

    @Test
    public void theUploadJobPostsTheSessionFileToTheBackend() throws Exception {
        List<String> received = new CopyOnWriteArrayList<>();
        // Port 0 picks a free loopback port. The handler records the method, path, API key header,
        // content type and body as one string, and answers 204 with -1, meaning no response body.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + exchange.getRequestHeaders().getFirst("X-Api-Key") + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + "\n"
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            Bundle extras = new Bundle();
            // The backend URL and API key reach the SDK through the manager's extras.
            extras.putString(SdkConfig.EXTRA_BACKEND, "http://127.0.0.1:" + server.getAddress().getPort());
            extras.putString(SdkConfig.EXTRA_API_KEY, "key-1");
            startUpdates(extras);
            feed(60.1, 24.9);
            await(() -> locations.size() == 1);
            // Removing updates is followed by a scheduled upload job; that job and the single file
            // in the files directory are what the upload works on.
            manager.removeLocationUpdates(listener);
            JobScheduler scheduler = app.getSystemService(JobScheduler.class);
            await(() -> scheduler.getPendingJob(414674862) != null);
            JobInfo job = scheduler.getPendingJob(414674862);
            File[] files = app.getFilesDir().listFiles();
            assertEquals(1, files.length);

            DataUploadService service = Robolectric.setupService(DataUploadService.class);
            // Runs the upload directly with the job's id and extras; the remaining JobParameters
            // arguments are empty.
            service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0,
                    false, false, false, null, null, null));
            await(() -> shadowOf(service).getIsJobFinished());
            // The job must finish without a reschedule after exactly one POST to
            // /sessions/<serviceInfo>. The CSV body holds 60.1 and 24.9 to seven decimals, then 0
            // and the 4.0 accuracy, and the file is gone afterwards.
            assertFalse(shadowOf(service).getIsRescheduleNeeded());
            assertEquals(1, received.size());
            assertTrue(received.get(0), received.get(0).startsWith("POST /sessions/" + manager.serviceInfo + " key-1 text/csv\n"));
            assertTrue(received.get(0), received.get(0).contains(",60.1000000,24.9000000,0,4.0"));
            assertFalse(files[0].exists());
        } finally {
            // stop(0) shuts the server without waiting, and the finally block does so even when an
            // assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void nativeRequestsGetTheBodyOfA2xxAndTheCodeOfAnyOther() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Every path gets the same body, but only /venue gets 200; any other path gets 404.
            byte[] body = "venue".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/venue") ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        SdkEngine engine = null;
        try {
            engine = startedEngine(new ArrayList<>());
            List<String> results = new CopyOnWriteArrayList<>();
            Callbacks.RequestCallback callback = new Callbacks.RequestCallback() {
                @Override
                public void onSuccess(byte[] body, Callbacks.Resolver resolver) {
                    results.add(new String(body, StandardCharsets.UTF_8));
                }

                @Override
                public void onFailure(int code, String message, Callbacks.Resolver resolver) {
                    results.add(String.valueOf(code));
                }
            };
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // Calls NativeCallbacks as the native side would, on an engine that has no native
            // side.
            SdkEngine.NativeCallbacks callbacks = new SdkEngine.NativeCallbacks(engine);
            callbacks.request(new Request("GET", base + "/venue", new KeyValueList()), new byte[0], callback,
                    new Callbacks.Resolver());
            await(() -> results.size() == 1);
            callbacks.request(new Request("GET", base + "/none", new KeyValueList()), new byte[0], callback,
                    new Callbacks.Resolver());
            await(() -> results.size() == 2);
            // A 2xx passes its body to onSuccess; a 404 reaches onFailure only as its code, even
            // though the server sent a body too.
            assertEquals(List.of("venue", "404"), results);
        } finally {
            server.stop(0);
            if (engine != null) {
                // Destroyed in finally with an empty completion callback, also when the test
                // fails.
                engine.destroy(() -> { });
            }
        }
    }

    /** An engine with no native side yet, whose service states are added to engineStates; tasks run once it has one. */
    private SdkEngine startedEngine(List<Integer> engineStates) {
        // Only service-state changes are recorded; the other engine callbacks are ignored.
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
        // Marked started while no native side exists, so work it is asked for waits in
        // pendingTasks.
        engine.started = true;
        return engine;
    }

    @Test
    public void tasksPostedBeforeNativeInitRunAfterIt() {
        List<Integer> engineStates = new ArrayList<>();
        SdkEngine engine = startedEngine(engineStates);
        // The request is queued, not run: one pending task and no state change yet.
        engine.requestLocationUpdates(IALocationRequest.create());
        shadowOf(engine.handler.getLooper()).idle();
        assertEquals(1, engine.pendingTasks.size());
        assertTrue(engineStates.isEmpty());

        // Posting initNative onto the engine drains the queue, and the queued request then reports
        // STATUS_AVAILABLE exactly once.
        engine.post(() -> PositioningEngine.initNative(engine), false);
        shadowOf(engine.handler.getLooper()).idle();
        assertTrue(engine.pendingTasks.isEmpty());
        assertEquals(List.of(IALocationListener.STATUS_AVAILABLE), engineStates);
        engine.destroy(() -> { });
    }
}
