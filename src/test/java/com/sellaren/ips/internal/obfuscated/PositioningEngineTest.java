/*
 * Runs the whole engine against a local SdkServer serving the map files: setUp starts the server,
 * points SdkConfig at it and makes a Bluetooth adapter and three motion sensors present, then each
 * test calls start with a map key. BLE results are handed straight to the callbacks registered
 * with the scanner shadow, and sensor events go through the sensor manager shadow. The engine
 * reports through a HandlerDispatcher on the main looper, so the Recorder's fields change only
 * when idleFor runs that looper, which await and scanUntilLocated do while polling. stop releases
 * the engine before stopping the backend and always closes the server.
 */
package com.sellaren.ips.internal.obfuscated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.sellaren.ips.Heading;
import com.sellaren.ips.Location;
import com.sellaren.ips.LocationAvailability;
import com.sellaren.ips.LocationSource;
import com.sellaren.ips.MapKey;
import com.sellaren.ips.PositioningApi;
import com.sellaren.ips.SellarenIPSError;
import com.sellaren.ips.SellarenLocationSource;
import com.sellaren.ips.Subscription;
import com.sellaren.ips.internal.AndroidHost;
import com.sellaren.ips.internal.ComponentFactory;
import com.sellaren.ips.internal.HandlerDispatcher;
import com.sellaren.ips.internal.PositioningApiFactory;
import com.sellaren.ips.internal.PositioningEngine;
import com.sellaren.ips.stub.SdkServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * The engine as PositioningApiFactory.create builds it for SellarenIPSImpl, on the sensor hub that
 * ComponentFactory builds, with the small map served by the stub server (beacons 1, 2 and 3 at
 * (0,0), (20,0) and (10,10); -60 dBm at a beacon, 2 dB less per metre). BLE advertisements come
 * through Robolectric's BLE scanner shadow, motion sensors through its sensor shadow.
 */
@RunWith(RobolectricTestRunner.class)
public class PositioningEngineTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Recorder app = new Recorder();
    /**
     * The engine's error sink writes here, and the failing-map test waits on it.
     */
    private final List<SellarenIPSError> errors = new CopyOnWriteArrayList<>();
    private SdkServer server;
    private BluetoothAdapter adapter;
    private ShadowSensorManager sensors;
    private Backend backend;
    private PositioningEngine engine;

    @Before
    public void setUp() throws Exception {
        // The /server resource folder holds maps/small.slr; the key "no-such-key" has no map
        // there.
        server = SdkServer.start(new File(getClass().getResource("/server").toURI()));
        // Must be set before start, or the engine would load its map from elsewhere.
        SdkConfig.setServerUrl(server.getBaseUrl());
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // With the adapter enabled, the backend can register scan callbacks on the scanner shadow,
        // which scanUntilLocated relies on.
        shadowOf(adapter).setEnabled(true);
        sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        // Without these the shadow has no default accelerometer, gyroscope or magnetometer, and
        // the sensor tests would have nothing to send events through.
        for (int type : new int[] {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_MAGNETIC_FIELD}) {
            sensors.addSensor(ShadowSensor.newInstance(type));
        }
    }

    /** What SellarenIPSImpl does: the hub from ComponentFactory, the engine from PositioningApiFactory, both started. */
    private void start(String mapKey) {
        SensorStore sensorStore = new SensorStore();
        // A 0.5 scan interval; scanUntilLocated waits 550 ms between deliveries, just longer than
        // this.
        sensorStore.put("btUpdateInterval", "0.5");
        backend = new ComponentFactory(context, sensorStore).createBackend();
        // Errors go to the list, and listener calls are posted to the main looper, which the tests
        // run by hand.
        engine = PositioningApiFactory.INSTANCE.create(context, "customer", "api-key", Collections.singletonList(new MapKey(mapKey)),
                errors::add, backend, sensorStore, new HandlerDispatcher(new Handler(Looper.getMainLooper())), IndoorLocationSdk.getLogger());
        engine.addListener(app);
        // The power mode is set before the backend starts.
        backend.setPowerMode(PowerMode.HIGH_PERFORMANCE);
        backend.start();
        engine.start();
    }

    @After
    public void stop() {
        // engine is null only if start was never called; the backend is stopped after the engine
        // that uses it.
        if (engine != null) {
            engine.release();
            backend.stop();
        }
        server.close();
    }

    @Test
    public void scansOnTheLoadedMapGiveLocationsNearTheBeacons() throws Exception {
        start("small");
        // Before the map loads and any scan arrives, nothing is available.
        assertEquals(LocationAvailability.NotAvailable, engine.getLastLocationAvailability());
        await(() -> app.source != null);
        // "map-small-v1" is the map id plus "-v1", as SmallMapWriter writes it.
        assertEquals(new SellarenLocationSource(new MapKey("small"), new SellarenLocationSource.DebugInformation("map-small-v1")), app.source);

        Recorder unsubscribed = new Recorder();
        Subscription subscription = engine.addListener(unsubscribed);
        Location first = scanUntilLocated(2, 0);
        assertEquals(LocationAvailability.Available, app.availability);
        assertNear(2, 0, first, 2.5);
        assertEquals(app.source, first.getSource());
        assertEquals(Integer.valueOf(0), engine.getFloorNr(first.getFloorId()));
        assertTrue(first.getUncertaintyRadius() >= 1.5 && first.getUncertaintyRadius() <= 20);
        // A second listener gets the same updates while it is subscribed.
        assertTrue(unsubscribed.locations.size() > 0);

        subscription.unsubscribe();
        int heard = unsubscribed.locations.size();
        Location next = scanUntilLocated(0, 0);
        assertNear(0, 0, next, 2.5);
        assertEquals(next, engine.getLastLocation());
        // After unsubscribe its count no longer grows.
        assertEquals(heard, unsubscribed.locations.size());
        // No errors at any point during loading or locating.
        assertEquals(Collections.emptyList(), errors);
    }

    @Test
    public void motionSensorsGiveTheHeadingWithTheDeclinationOfTheMap() throws Exception {
        start("small");
        await(() -> app.source != null);
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor acc = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor gyro = manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        Sensor mag = manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // A device lying flat, still, facing east: the field's north part points to its left.
        long t = 1_000_000_000L;
        // 50 samples 20 ms apart, one second of a still, flat device.
        for (int i = 0; i < 50; i++, t += 20_000_000L) {
            send(acc, t, 0, 0, 9.81);
            send(gyro, t, 0, 0, 0);
            send(mag, t, -20, 0, -40);
        }
        await(() -> app.heading != null);
        // The declination at the map's geo reference, the same latitude and longitude
        // SmallMapWriter writes.
        double declination = Math.toRadians(new GeomagneticModel().getDeclination(59.3293, 18.0686, 2016.0, 0.0));
        // More than 0.05 rad, so a heading without the correction would miss the 0.02 rad
        // tolerance.
        assertTrue(Math.abs(declination) > 0.05);
        // Facing east is an angle of π/2; the engine adds the declination.
        assertEquals(Math.PI / 2 + declination, app.heading.getAngle(), 0.02);
    }

    @Test
    public void stepsFromTheAccelerometerMoveTheLocationAlongTheLink() throws Exception {
        start("small");
        Location start = scanUntilLocated(2, 0);
        int located = app.locations.size();
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Flat and facing north, which on this map is along link 1: 3.5 s of walking at 1.8 steps/s.
        long t = 1_000_000_000L;
        // 175 samples of 20 ms make 3.5 s. A 1.8 Hz swing of 3 m/s² around gravity gives about six
        // cycles, which should read as steps.
        for (int i = 0; i < 175; i++, t += 20_000_000L) {
            send(manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), t, 0, 0, 9.81 + 3 * Math.sin(2 * Math.PI * 1.8 * i * 0.02));
            send(manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), t, 0, 0, 0);
            // The field's north part along +y, so the device faces north.
            send(manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), t, 0, 20, -40);
        }
        // Waits for at least five more locations after the scan fix.
        await(() -> app.locations.size() >= located + 5);
        Location walked = app.locations.get(app.locations.size() - 1);
        assertTrue(distance(walked, 0, 0) > distance(start, 0, 0) + 2);
        // Near (d, 0), with d its own distance from the origin, means it is still within 1 m of
        // the x axis, on links 1 and 2.
        assertNear(distance(walked, 0, 0), 0, walked, 1);
    }

    @Test
    public void aMapThatFailsToLoadIsReportedToTheStatusListener() throws Exception {
        start("no-such-key");
        await(() -> errors.contains(SellarenIPSError.FailedToLoadMapData));
        // The source listener is never called when the map fails.
        assertEquals(null, app.source);
    }

    /** One scan window of the levels at (x, y), given to the scanner's callback; the next location it brings. */
    private Location scanUntilLocated(double x, double y) throws InterruptedException {
        int before = app.locations.size();
        long end = System.currentTimeMillis() + 10_000;
        // Hands the same scan again every 550 ms until a new location arrives, or until 10 s have
        // passed.
        while (app.locations.size() == before && System.currentTimeMillis() < end) {
            for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
                // Every registered callback gets each result AndroidHost builds for (x, y).
                for (ScanResult result : AndroidHost.beaconsHeardAt(adapter, x, y)) {
                    callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            }
            idleFor(550);
        }
        assertTrue("no location", app.locations.size() > before);
        // The newest location, which may have come from any of the scans handed over.
        return app.locations.get(app.locations.size() - 1);
    }

    private void send(Sensor sensor, long t, double x, double y, double z) {
        // Timestamps are in nanoseconds; the values are cast to the floats that SensorEvent holds.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setTimestamp(t)
                .setValues(new float[] {(float) x, (float) y, (float) z}).build(), sensor);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // Polls every 50 ms, running the main looper each time, so posted listener calls can
        // change the condition.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idleFor(50);
        }
        // Checked once more after the deadline, so the failure shows up as "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets the engine's threads work and runs what they posted to the main thread. */
    private static void idleFor(long millis) throws InterruptedException {
        Thread.sleep(millis);
        // Listener calls posted by the HandlerDispatcher run only here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private double distance(Location location, double x, double y) {
        BuildingMap map = engine.getRegistry();
        // The public Location is turned back into an internal Coordinate, with its floor id, so
        // the registry's map can place it in metres.
        MetricPoint at = map.toGlobalPoint(new Coordinate(location.getLatitude(), location.getLongitude(),
                ApiTypeConverter.toInternalFloorId(location.getFloorId()))).getMetricPoint();
        return at.distanceTo(new MetricPoint(x, y));
    }

    private void assertNear(double x, double y, Location location, double metres) {
        assertTrue(location + " not near (" + x + ", " + y + ")", distance(location, x, y) < metres);
    }

    private static final class Recorder extends PositioningApi.Listener {
        final List<Location> locations = new ArrayList<>();
        volatile LocationAvailability availability;
        /**
         * The fields are volatile because they are read by the polling loops; each holds only the
         * latest value.
         */
        volatile LocationSource source;
        volatile Heading heading;

        @Override
        public void onLocationUpdated(Location location) {
            // A location without a floor id fails the test from inside the callback.
            assertNotNull(location.getFloorId());
            locations.add(location);
        }

        @Override
        public void onLocationAvailabilityUpdated(LocationAvailability locationAvailability) {
            availability = locationAvailability;
        }

        @Override
        public void onLocationSourceUpdated(LocationSource locationSource) {
            source = locationSource;
        }

        @Override
        public void onHeadingUpdated(Heading heading) {
            this.heading = heading;
        }
    }
}
