/*
 * Drives the manager the way an app does: initialize, attach in power save or high performance
 * mode, then start and stop positioning through the handle passed to the attach callback.
 * AndroidHost plays the device, with its Bluetooth adapter, location manager, service and beacon
 * signals. Recorder collects everything the app side receives. Each test starts a stub server
 * serving the test resources, and teardown terminates the manager. A test that already terminated
 * it makes that second call throw, which teardown ignores. The tests check which kind of BLE scan
 * each mode uses, foreground notifications, status errors, mock event timing and falling back to
 * Android locations.
 */
package com.sellaren.ips.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.location.LocationManager;

import com.sellaren.ips.AndroidLocationSource;
import com.sellaren.ips.ApiKey;
import com.sellaren.ips.FloorId;
import com.sellaren.ips.Heading;
import com.sellaren.ips.Location;
import com.sellaren.ips.LocationAvailability;
import com.sellaren.ips.LocationSource;
import com.sellaren.ips.MapKey;
import com.sellaren.ips.PositioningApi;
import com.sellaren.ips.SellarenIPSError;
import com.sellaren.ips.SellarenIPSHandle;
import com.sellaren.ips.SellarenIPSManager;
import com.sellaren.ips.SellarenLocationSource;
import com.sellaren.ips.mocking.MockHeadingEvent;
import com.sellaren.ips.mocking.MockLocationAvailabilityEvent;
import com.sellaren.ips.mocking.MockLocationEvent;
import com.sellaren.ips.mocking.MockLocationSourceEvent;
import com.sellaren.ips.mocking.MockPositioningEvent;
import com.sellaren.ips.internal.obfuscated.SdkConfig;
import com.sellaren.ips.stub.SdkServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowService;

/** SDK one through SellarenIPSManagerImpl as an app calls it, with Android played by AndroidHost. */
@RunWith(RobolectricTestRunner.class)
public class SellarenIPSManagerTest {
    private SdkServer server;
    private AndroidHost host;
    /**
     * Set by attach or by the test itself; tearDown terminates whichever manager is held here, so
     * a test that swaps managers must store the live one.
     */
    private SellarenIPSManagerImpl manager;
    private final Recorder app = new Recorder();

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start(new File(getClass().getResource("/server").toURI()));
        SdkConfig.setServerUrl(server.getBaseUrl());
        // The host is built with the fine location permission.
        host = new AndroidHost(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        try {
            // Throws when the manager was already terminated; catching that lets the server still
            // be closed.
            manager.terminate();
        } catch (RuntimeException alreadyTerminated) {
            // The test ended it itself.
        }
        server.close();
    }

    private SellarenIPSImpl.Configuration configuration() {
        SellarenIPSImpl.Configuration configuration = new SellarenIPSImpl.Configuration();
        configuration.setApiKey(new ApiKey("8c1e3f52-6a0b-4d7e-9f21-3b5c7d9e1a24"));
        // Every test uses the single map key "small".
        configuration.setMapKeys(List.of(new MapKey("small")));
        return configuration;
    }

    /** initialize(), then an attach: the handle that onAttached gives. */
    private SellarenIPSHandle attach(SellarenIPSImpl.Configuration configuration, boolean highPerformance) throws Exception {
        // Stored before initialize, so tearDown can terminate the manager even if a later step
        // fails.
        manager = new SellarenIPSManagerImpl(host.app, configuration);
        manager.initialize();
        if (highPerformance) {
            manager.attachHighPerformanceMode(host.app, app);
        } else {
            manager.attachPowerSaveMode(host.app, app);
        }
        // The handle comes through onAttached, not as a return value, so the host runs until the
        // recorder holds one.
        assertTrue(host.runUntil(() -> !app.handles.isEmpty()));
        SellarenIPSHandle handle = app.handles.get(0);
        // Status errors collect in app.errors; the recorder also receives positioning updates.
        handle.addStatusListener(app.errors::add);
        handle.positioning().addListener(app);
        return handle;
    }

    /** Beacons heard at (x, y) until a location comes that was not there before; that location. */
    private Location locatedAt(double x, double y) throws Exception {
        // Counting from the current size makes sure the location returned is new, not one left
        // from an earlier position.
        int before = app.locations.size();
        // Each round advertises the beacons again until a location arrives; if runUntil gives up,
        // the assertion fails with "no location".
        assertTrue("no location", host.runUntil(() -> {
            advertise(x, y);
            return app.locations.size() > before;
        }));
        return app.locations.get(app.locations.size() - 1);
    }

    /**
     * Wraps checked exceptions so the beacons can be advertised from inside the runUntil lambda.
     */
    private void advertise(double x, double y) {
        try {
            host.advertise(x, y);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private List<ShadowBluetoothLeScanner.ScanParams> bleScans() {
        // Active scans on the simulated BLE scanner; tests tell the scan kind by whether a scan
        // has a callback or a pending intent.
        return shadowOf(host.bluetooth.getBluetoothLeScanner()).getActiveScans();
    }

    @Test
    public void anAttachedHandleStartsAndStopsPositioningUntilDetachedAndTheManagerTerminates() throws Exception {
        SellarenIPSHandle handle = attach(configuration(), false);
        // Attaching alone starts no scan.
        assertTrue(bleScans().isEmpty());
        handle.start();
        // Power save: the platform scans for the service, which hands the results on.
        assertEquals(1, bleScans().size());
        // Beacons heard at (2, 0) yield a location whose source carries map key small and debug
        // information map-small-v1.
        Location location = locatedAt(2, 0);
        assertEquals(new SellarenLocationSource(new MapKey("small"), new SellarenLocationSource.DebugInformation("map-small-v1")),
                location.getSource());
        assertEquals(LocationAvailability.Available, handle.positioning().getLastLocationAvailability());

        handle.stop();
        assertTrue(bleScans().isEmpty());
        handle.detach();
        // After detach, the handle refuses to start.
        assertThrows(IllegalStateException.class, handle::start);
        manager.terminate();
        // Service destruction happens asynchronously, so the host runs 50 ms before the check.
        host.runFor(50);
        assertTrue(host.isServiceDestroyed());
        // Once the service is destroyed, asking it for its runtime throws.
        assertThrows(IllegalStateException.class, () -> host.service.get().getRuntime());
    }

    @Test
    public void attachNeedsInitializeAndOnlyOneManagerIsInitializedAtATime() {
        manager = new SellarenIPSManagerImpl(host.app, configuration());
        // Attaching and terminating both need initialize first.
        assertThrows(IllegalStateException.class, () -> manager.attachPowerSaveMode(host.app, app));
        assertThrows(IllegalStateException.class, manager::terminate);
        manager.initialize();
        // A second initialize on the same manager fails.
        assertThrows(IllegalStateException.class, manager::initialize);
        SellarenIPSManagerImpl other = new SellarenIPSManagerImpl(host.app, configuration());
        // While one manager is initialized, another one can neither initialize nor attach.
        assertThrows(IllegalStateException.class, other::initialize);
        assertThrows(IllegalStateException.class, () -> other.attachHighPerformanceMode(host.app, app));

        // After terminate the other manager can initialize; it replaces manager so that tearDown
        // terminates it.
        manager.terminate();
        other.initialize();
        manager = other;
    }

    @Test
    public void startAsForegroundServiceShowsTheConfiguredNotificationUntilStopped() throws Exception {
        SellarenIPSImpl.Configuration configuration = configuration();
        NotificationChannel channel = new NotificationChannel("positioning", "Positioning", NotificationManager.IMPORTANCE_LOW);
        // The channel is created first so the notification built for it refers to an existing
        // channel.
        host.app.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        Notification notification = new Notification.Builder(host.app, "positioning").setContentTitle("Positioning").build();
        configuration.setForegroundNotification(notification);
        configuration.setForegroundNotificationId(7);
        SellarenIPSHandle handle = attach(configuration, false);

        handle.startAsForegroundService();
        host.runFor(50);
        ShadowService service = shadowOf(host.service.get());
        // The service went to the foreground with the configured id 7 and the very same
        // notification object.
        assertEquals(7, service.getLastForegroundNotificationId());
        assertSame(notification, service.getLastForegroundNotification());
        assertEquals(1, bleScans().size());

        handle.stop();
        host.runFor(50);
        // Stopping takes the service out of the foreground and ends the scan.
        assertTrue(service.isForegroundStopped());
        assertTrue(bleScans().isEmpty());
    }

    @Test
    public void aHighPerformanceAttachmentScansByCallbackUntilItDetaches() throws Exception {
        SellarenIPSHandle highPerformance = attach(configuration(), true);
        // A second attachment, in power save mode, on the same manager; its handle is the second
        // one in the recorder.
        manager.attachPowerSaveMode(host.app, app);
        assertTrue(host.runUntil(() -> app.handles.size() == 2));
        highPerformance.start();
        host.runFor(50);
        assertEquals(1, bleScans().size());
        // While a high performance attachment exists, scan results are delivered through a
        // callback.
        assertNotNull(bleScans().get(0).scanCallback());

        // The last high performance attachment gone, the SDK goes on in power save.
        highPerformance.detach();
        host.runFor(50);
        assertEquals(1, bleScans().size());
        // The single scan now uses a pending intent; positioning is then stopped through the
        // remaining handle.
        assertNotNull(bleScans().get(0).pendingIntent());
        app.handles.get(1).stop();
    }

    @Test
    public void bluetoothSwitchedOffIsAStatusError() throws Exception {
        SellarenIPSHandle handle = attach(configuration(), false);
        handle.start();
        // Waits for a location source, which shows the map is loaded, before stopping with no
        // errors so far.
        assertTrue(host.runUntil(() -> !app.sources.isEmpty()));
        handle.stop();
        assertEquals(List.of(), app.errors);

        // Positioning started again on the loaded map, with Bluetooth off.
        shadowOf(host.bluetooth).setEnabled(false);
        handle.start();
        assertTrue(host.runUntil(() -> app.errors.contains(SellarenIPSError.BLENotEnabled)));
        handle.stop();
    }

    @Test
    public void mockEventsArriveInTheirOrderAfterTheirDelays() throws Exception {
        LocationSource source = new AndroidLocationSource("mock");
        Location location = new Location(59.3294, 18.0686, new FloorId("0"), 3.0, source, new Date());
        Heading heading = new Heading(1.5, new Date());
        // Each delay counts from the previous event; the list is mutable because the provider
        // removes events from its head.
        List<MockPositioningEvent> events = new ArrayList<>(List.of(
                new MockLocationAvailabilityEvent(0, LocationAvailability.Available),
                new MockLocationSourceEvent(200, source),
                new MockLocationEvent(300, location),
                new MockHeadingEvent(250, heading)));
        SellarenIPSImpl.Configuration configuration = configuration();
        // After its events the provider repeats the availability, which reaches no one again.
        configuration.setMockPositioningProvider(() -> events.isEmpty()
                ? new MockLocationAvailabilityEvent(200, LocationAvailability.Available) : events.remove(0));
        // Copy-on-write lists, since the listener may be called on a thread other than the one
        // that polls.
        List<Object> received = new CopyOnWriteArrayList<>();
        List<Long> times = new CopyOnWriteArrayList<>();
        SellarenIPSHandle handle = attach(configuration, false);
        handle.positioning().addListener(new PositioningApi.Listener() {
            @Override
            public void onLocationAvailabilityUpdated(LocationAvailability availability) {
                received.add(availability);
                times.add(System.currentTimeMillis());
            }

            @Override
            public void onLocationSourceUpdated(LocationSource locationSource) {
                received.add(locationSource);
                times.add(System.currentTimeMillis());
            }

            @Override
            public void onLocationUpdated(Location update) {
                received.add(update);
                times.add(System.currentTimeMillis());
            }

            @Override
            public void onHeadingUpdated(Heading update) {
                received.add(update);
                times.add(System.currentTimeMillis());
            }
        });
        handle.start();
        // The repeated availability adds nothing, so the list ends with exactly the four mock
        // events in order.
        assertTrue(host.runUntil(() -> received.size() == 4));
        handle.stop();

        assertEquals(List.of(LocationAvailability.Available, source, location, heading), received);
        // Gaps follow the delays of the last three events in order; for example, the location must
        // follow the source by at least 300 - 20 = 280 ms, the 20 ms allowing for timer slack.
        long[] delays = {200, 300, 250};
        for (int i = 0; i < delays.length; i++) {
            long gap = times.get(i + 1) - times.get(i);
            assertTrue("gap " + i + " of " + gap + " ms", gap >= delays[i] - 20);
        }
    }

    @Test
    public void androidLocationsStandInWhileBeaconLocationsStopAndGiveWayWhenTheyComeBack() throws Exception {
        SellarenIPSImpl.Configuration configuration = configuration();
        configuration.setUseAndroidFallback(true);
        // High performance mode with the Android fallback switched on.
        SellarenIPSHandle handle = attach(configuration, true);
        handle.start();
        LocationSource beacons = locatedAt(2, 0).getSource();
        assertTrue(beacons instanceof SellarenLocationSource);

        // Out of the beacons' reach the walk goes on; some steps later the beacon locations stop,
        // and five seconds on the SDK asks Android for locations.
        assertTrue(host.runUntil(() -> {
            host.move(0, true);
            return app.availabilities.get(app.availabilities.size() - 1) == LocationAvailability.NotAvailable;
        }));
        // Shadow of the location manager, used to read the GPS requests the SDK makes.
        ShadowLocationManager gps = shadowOf(host.app.getSystemService(LocationManager.class));
        assertTrue(host.runUntil(() -> !gps.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty()));
        // GPS fixes every moment: Android hands them on at the request's interval, so more than one.
        assertTrue(host.runUntil(() -> {
            host.gpsFix(59.3296, 18.0690);
            return app.locations.stream().filter(l -> l.getSource() instanceof AndroidLocationSource).count() > 1;
        }));
        // The newest location comes from the GPS provider with the latitude that was fed in, and
        // availability is back to Available.
        Location android = app.locations.get(app.locations.size() - 1);
        assertEquals(new AndroidLocationSource(LocationManager.GPS_PROVIDER), android.getSource());
        assertEquals(59.3296, android.getLatitude(), 1e-9);
        assertEquals(LocationAvailability.Available, app.availabilities.get(app.availabilities.size() - 1));

        // Beacons heard again: their locations take over and Android's stop.
        assertEquals(beacons, locatedAt(10, 0).getSource());
        assertEquals(beacons, app.sources.get(app.sources.size() - 1));
        // Once beacon locations return, the GPS request is withdrawn.
        assertTrue(gps.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        handle.stop();
    }

    @Test
    public void inTheBackgroundTheAndroidLocationsComeOnlyEveryFifteenMinutes() throws Exception {
        SellarenIPSImpl.Configuration configuration = configuration();
        configuration.setUseAndroidFallback(true);
        SellarenIPSHandle handle = attach(configuration, false);
        handle.start();
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // No beacons: five seconds on, the SDK asks Android for locations as often as configured.
        ShadowLocationManager gps = shadowOf(host.app.getSystemService(LocationManager.class));
        // While the activity is in the foreground the GPS request asks for every 4000 ms; pausing
        // and stopping it moves the app to the background, where the interval becomes 900000 ms,
        // that is fifteen minutes.
        assertTrue(host.runUntil(() -> gpsInterval(gps) == 4000));

        activity.pause().stop();
        assertTrue(host.runUntil(() -> gpsInterval(gps) == 900_000));
        // Bringing the activity back restores the 4000 ms interval.
        activity.start().resume();
        assertTrue(host.runUntil(() -> gpsInterval(gps) == 4000));
        handle.stop();
        activity.pause().stop().destroy();
        host.runFor(800);
    }

    /** The interval of the GPS location request, or 0 when there is none. */
    private static long gpsInterval(ShadowLocationManager gps) {
        List<android.location.LocationRequest> requests = gps.getLocationRequests(LocationManager.GPS_PROVIDER);
        // Takes the newest request for the GPS provider; for example, after backgrounding that is
        // the one with 900000 ms.
        return requests.isEmpty() ? 0 : requests.get(requests.size() - 1).getIntervalMillis();
    }

    /** The app side: attach callbacks, status errors and positioning updates, as received. */
    static final class Recorder extends PositioningApi.Listener implements SellarenIPSManager.AttachCallback {
        /**
         * Every list is copy-on-write because callbacks may arrive on a thread other than the
         * test's polling.
         */
        final List<SellarenIPSHandle> handles = new CopyOnWriteArrayList<>();
        final List<SellarenIPSError> errors = new CopyOnWriteArrayList<>();
        final List<Location> locations = new CopyOnWriteArrayList<>();
        final List<LocationSource> sources = new CopyOnWriteArrayList<>();
        final List<LocationAvailability> availabilities = new CopyOnWriteArrayList<>();

        @Override
        public void onAttached(SellarenIPSHandle handle) {
            handles.add(handle);
        }

        @Override
        public void onAttachmentLost() {
        }

        @Override
        public void onLocationUpdated(Location location) {
            locations.add(location);
        }

        @Override
        public void onLocationSourceUpdated(LocationSource locationSource) {
            sources.add(locationSource);
        }

        @Override
        public void onLocationAvailabilityUpdated(LocationAvailability locationAvailability) {
            availabilities.add(locationAvailability);
        }
    }
}
