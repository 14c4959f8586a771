package com.sellaren.ips.internal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.sellaren.ips.internal.obfuscated.Base64Util;
import com.sellaren.ips.internal.obfuscated.SmallMapWriter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * Android's part for SDK one under Robolectric, as the system and the device play it for an app:
 * the permissions the app was granted, the process lifecycle started with the process, and
 * SellarenIPSService, which the system creates for the first bind, starts (foreground, fused
 * locations, BLE scan results) and destroys once it is stopped and unbound. The device has BLE
 * switched on, motion sensors and GPS; it stands in a building with the three beacons of the small
 * test map (iBeacons 1, 2 and 3 at (0,0), (20,0) and (10,10) m: -60 dBm at a beacon, 2 dB less per
 * metre). Tests and the example's runner use it.
 */
public final class AndroidHost {
    private static final double[][] BEACONS = {{0, 0}, {20, 0}, {10, 10}};
    private static final long SAMPLE_NANOS = 20_000_000L;

    public final Application app = RuntimeEnvironment.getApplication();
    public final BluetoothAdapter bluetooth;
    public final ServiceController<SellarenIPSService> service;
    private final ShadowSensorManager sensors;
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
    private final Sensor compass = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
    private long lastSample;
    private double sensorHeading;
    private long clock = System.currentTimeMillis();
    private int startId;
    private boolean stopRequested;
    private boolean destroyed;

    public AndroidHost(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
        bluetooth = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(bluetooth).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(accelerometer);
        sensors.addSensor(gyroscope);
        sensors.addSensor(compass);
        // What lifecycle-process's startup initializer does when the app's process starts.
        ProcessLifecycleOwner.Companion.init$lifecycle_process_release(app);
        service = Robolectric.buildService(SellarenIPSService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SellarenIPSService.class),
                service.get().onBind(new Intent()));
    }

    /** Runs the app's main thread for a while; the SDK's own threads run meanwhile. */
    public void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            step();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        step();
    }

    /** Runs the main thread until the condition holds, for ten seconds at most; whether it holds. */
    public boolean runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            step();
            Thread.sleep(10);
        }
        step();
        return condition.getAsBoolean();
    }

    /**
     * Runs what the main thread has due by now (the main thread's clock keeps up with the time that
     * passed), then hands the service its starts and its stop as the system does.
     */
    public void step() {
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
        clock = now;
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (!destroyed && SellarenIPSService.class.getName().equals(started.getComponent().getClassName())) {
                service.withIntent(started).startCommand(0, ++startId);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        stopRequested |= shadowOf(app).getNextStoppedService() != null;
        if (stopRequested && !destroyed && shadowOf(app).getBoundServiceConnections().isEmpty()) {
            destroyed = true;
            service.destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public boolean isServiceDestroyed() {
        return destroyed;
    }

    /**
     * The beacons as heard at (x, y) m on the map, given to each running BLE scan: to a callback
     * scan one result each, to a PendingIntent scan as one batch.
     */
    public void advertise(double x, double y) throws PendingIntent.CanceledException {
        ArrayList<ScanResult> results = beaconsHeardAt(bluetooth, x, y);
        for (ShadowBluetoothLeScanner.ScanParams scan : shadowOf(bluetooth.getBluetoothLeScanner()).getActiveScans()) {
            if (scan.scanCallback() != null) {
                for (ScanResult result : results) {
                    scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            } else {
                scan.pendingIntent().send(app, 0, new Intent().putParcelableArrayListExtra(
                        BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT, results));
            }
        }
    }

    /** The scan results of the three beacons as heard at (x, y) m on the map, one per beacon. */
    public static ArrayList<ScanResult> beaconsHeardAt(BluetoothAdapter bluetooth, double x, double y) {
        ArrayList<ScanResult> results = new ArrayList<>();
        for (int b = 0; b < BEACONS.length; b++) {
            int rssi = (int) Math.round(Math.max(-100, -60 - 2 * Math.hypot(x - BEACONS[b][0], y - BEACONS[b][1])));
            byte[] record = Base64Util.fromHex(String.format("0201061AFF4C000215%s0001%04XC5", SmallMapWriter.UUID, b + 1));
            results.add(new ScanResult(bluetooth.getRemoteDevice(String.format("AA:00:00:00:00:%02X", b + 1)),
                    ScanRecord.parseFromBytes(record), rssi, System.nanoTime()));
        }
        return results;
    }

    /**
     * The motion sensors of a phone held flat and turned, since their last report, to face the given
     * heading (radians east of north) report what they measured, up to a second back, one sample
     * each every 20 ms on the system clock; the gyroscope sees the turn. Walking swings the
     * acceleration once a step, 1.8 steps a second.
     */
    public void move(double heading, boolean walking) {
        long now = SystemClock.elapsedRealtimeNanos();
        long last = Math.max(lastSample, now - 1_000_000_000L);
        if (now - last < SAMPLE_NANOS) {
            return;
        }
        double rate = (heading - sensorHeading) / ((now - last) * 1e-9);
        for (long t = last + SAMPLE_NANOS; t <= now; t += SAMPLE_NANOS) {
            sensorHeading += rate * SAMPLE_NANOS * 1e-9;
            lastSample = t;
            double swing = walking ? 3 * Math.sin(2 * Math.PI * 1.8 * t * 1e-9) : 0;
            send(accelerometer, t, 0, 0, 9.81 + swing);
            send(gyroscope, t, 0, 0, -rate);
            // North's field, 20 µT across and 40 µT down, seen from a device turned by heading.
            send(compass, t, -20 * Math.sin(sensorHeading), 20 * Math.cos(sensorHeading), -40);
        }
    }

    private void send(Sensor sensor, long t, double x, double y, double z) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setTimestamp(t)
                .setValues(new float[] {(float) x, (float) y, (float) z}).build(), sensor);
    }

    /** A GPS fix at the given place, stamped with the host's clock as a device stamps its fixes. */
    public void gpsFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(8f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
    }
}
