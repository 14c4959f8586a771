/*
 * Builds a PositioningBackend from real scan components on Robolectric's Bluetooth shadows and
 * collects every BleScan it gives its BLE listener in a blocking queue. One test feeds the shadow
 * LE scanner directly in high-performance mode; the other sends the same results in the broadcast
 * the service re-sends for power-save scans. Both use the seven advertisements from results(), of
 * which only three kinds of radio id should come through.
 */
package com.sellaren.ips.internal.obfuscated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

/** Advertisements from the platform's BLE scanner to the sensor hub's BLE listeners, in both scan paths. */
@RunWith(RobolectricTestRunner.class)
public class BleScanTest {
    /**
     * UUID put into every iBeacon record and into the expected BeaconIds.
     */
    private static final String UUID = "11223344556677889900AABBCCDDEEFF";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The test thread polls this queue, waiting up to 5 s for the hub to deliver a scan.
     */
    private final LinkedBlockingQueue<BleScan> scans = new LinkedBlockingQueue<>();
    private BluetoothAdapter adapter;
    private PositioningBackend hub;

    @Before
    public void setUp() {
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Robolectric's adapter is switched on before the hub and its scanner are created.
        shadowOf(adapter).setEnabled(true);
        SensorStore settings = new SensorStore();
        // The same settings store is given both to the config builder and to the backend.
        settings.put("btUpdateInterval", "1.0");
        hub = new PositioningBackend(new ScanConfigBuilder(context, settings).build(), new ConnectivityImpl(context),
                new ScannerImpl(context, new BeaconCache(BeaconStoreFactory.Companion.getDefault())), new IdleStepCounter(),
                new ScanMode28(context), settings, DeviceOs.ANDROID, new AndroidSensorSource(context), new DataLogger());
        // The cast selects the BleScanListener overload of addListener for the method reference.
        hub.addListener((BleScanListener) scans::add);
    }

    @Test
    public void advertisementsReachTheHubAsOneScanPerWindow() throws Exception {
        ShadowBluetoothLeScanner leScanner = shadowOf(adapter.getBluetoothLeScanner());
        // Results are queued on the shadow scanner before start so the hub's scan receives them.
        for (ScanResult result : results()) {
            leScanner.addScanResult(result);
        }
        hub.setPowerMode(PowerMode.HIGH_PERFORMANCE);
        hub.start();
        // poll returns null after 5 s without a scan, and the next assertion then fails with a
        // NullPointerException.
        BleScan scan = scans.poll(5, TimeUnit.SECONDS);
        hub.stop();

        assertEquals(RadioType.BLE, scan.getRadioType());
        Map<RadioId, Double> levels = levels(scan);
        // Two beacons and an Eddystone-UID; the beacon heard twice at its mean level. The
        // malformed and the unknown advertisements are dropped.
        assertEquals(3, levels.size());
        // -65 is the mean of the two readings -60 and -70 from address AA:00:00:00:00:01.
        assertEquals(-65.0, levels.get(new BeaconId(UUID, 1, 2)), 1e-9);
        assertEquals(-80.0, levels.get(new BeaconId(UUID, 1, 3)), 1e-9);
        assertEquals(-75.0, levels.get(new Eddystone("00112233445566778899", "a1b2c3d4e5f6")), 1e-9);
        // The ids are those the radio maps hold: one instance for equal ids.
        assertSame(BeaconId.parse("0002_0001_" + UUID.toLowerCase()), scan.getRadioLevels().stream()
                .filter(e -> e.getBar().equals(new BeaconId(UUID, 1, 2))).findFirst().get().getBar());
    }

    @Test
    public void powerSaveScansComeBackThroughTheServiceBroadcast() throws Exception {
        // No power mode is set here; start must register exactly one scan with the shadow scanner.
        hub.start();
        ShadowBluetoothLeScanner leScanner = shadowOf(adapter.getBluetoothLeScanner());
        assertEquals(1, leScanner.getActiveScans().size());

        // What SellarenIPSService re-sends when the platform delivers the PendingIntent's results.
        Intent intent = new Intent("com.sellaren.ips.action.BLE_SCAN").setPackage(context.getPackageName());
        intent.putParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT, results());
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        BleScan scan = scans.poll(5, TimeUnit.SECONDS);
        hub.stop();

        assertEquals(3, levels(scan).size());
        assertEquals(-65.0, levels(scan).get(new BeaconId(UUID, 1, 2)), 1e-9);
        // stop must remove the scan it registered with the platform scanner.
        assertTrue(leScanner.getActiveScans().isEmpty());
    }

    /**
     * Builds a fresh list on each call: three iBeacon readings, one Eddystone-UID and three
     * records the hub must drop.
     */
    private ArrayList<ScanResult> results() {
        ArrayList<ScanResult> results = new ArrayList<>();
        results.add(result("AA:00:00:00:00:01", -60, iBeacon(1, 2)));
        results.add(result("AA:00:00:00:00:01", -70, iBeacon(1, 2)));
        results.add(result("AA:00:00:00:00:02", -80, iBeacon(1, 3)));
        results.add(result("AA:00:00:00:00:03", -75, bytes("0201060303AAFE1716AAFE00EB00112233445566778899A1B2C3D4E5F60000")));
        // A structure that claims more bytes than the record has.
        results.add(result("AA:00:00:00:00:04", -50, bytes("0201061AFF4C000215" + UUID)));
        // A name that looks like a beacon's text message but is no Base64.
        results.add(result("AA:00:00:00:00:06", -45, bytes("02010614094141414141414141414141414141414141413D")));
        // Another maker's data.
        results.add(result("AA:00:00:00:00:05", -55, bytes("02010605FF590001FF")));
        return results;
    }

    private static byte[] iBeacon(int major, int minor) {
        // Major and minor are each written as four upper-case hex digits after the UUID, so major
        // 1 and minor 2 give "0001" then "0002".
        return bytes(String.format("0201061AFF4C000215%s%04X%04XC5", UUID, major, minor));
    }

    private ScanResult result(String address, int rssi, byte[] record) {
        // Every result carries a timestamp of 0.
        return new ScanResult(adapter.getRemoteDevice(address), ScanRecord.parseFromBytes(record), rssi, 0L);
    }

    private static byte[] bytes(String hex) {
        return Base64Util.fromHex(hex);
    }

    /**
     * A later entry with an equal id would overwrite an earlier one; each scan here holds each id
     * once.
     */
    private static Map<RadioId, Double> levels(BleScan scan) {
        Map<RadioId, Double> levels = new HashMap<>();
        for (WeightedBarEntry entry : scan.getRadioLevels()) {
            levels.put(entry.getBar(), entry.getRssi());
        }
        return levels;
    }

    /**
     * Step counter that never reports a step, so the hub receives no step events.
     */
    private static final class IdleStepCounter implements StepCounterApi {
        public void start(Function1<? super StepEvent, kotlin.Unit> onStepCount) { }
        public void stop() { }
    }
}
