/*
 * Tests two radio steps. The Android filter built by RadioInformationFactory maps scanned ids onto
 * the ids the map registers, and the two sample buffers fill a short scan with earlier
 * measurements. The buffers are fed scans in time order, and each call stores its scan for later
 * ones, so the results depend on the calls made before them.
 */
package com.sellaren.ips.internal.obfuscated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** How scanned radio ids meet the map's on Android, and which earlier measurements fill up a scan. */
public class RadioSelectionTest {
    /**
     * A uuid other than SLBeaconName's, so these beacons are plain iBeacons.
     */
    private static final String OTHER_UUID = "11223344556677889900AABBCCDDEEFF";

    @Test
    public void androidFilterMapsScannedIdsToTheMapsIds() {
        SLBeaconName slName = new SLBeaconName(1, 2);
        BeaconId slBeacon = slName.asBeaconId();
        BeaconId beacon = new BeaconId(OTHER_UUID, 5, 6);
        Eddystone eddystone = new Eddystone("00112233445566778899", "a1b2c3d4e5f6");
        BeaconId passThrough = new BeaconId(OTHER_UUID, 7, 8);
        QuantityContainer map = new QuantityContainer();
        // Registered for Android; passThrough goes in under UNDEFINED, and only if absent.
        map.addAll(new java.util.LinkedHashSet<RadioId>(Arrays.asList(slName, slBeacon, beacon, eddystone)), DeviceOs.ANDROID);
        map.addIfAbsent(passThrough, DeviceOs.UNDEFINED);

        RadioIdMapper filter = RadioInformationFactory.create(map, DeviceOs.ANDROID, true);

        assertTrue(filter instanceof AndroidRadioFilter);
        // The scanned iBeacon stands for the map's SL generic beacon, whose own iBeacon entry is dropped.
        assertEquals(slName, filter.mapRadioId(new BeaconId(SLBeaconName.uuid.getText(), 1, 2)));
        assertEquals(beacon, filter.mapRadioId(beacon));
        assertEquals(eddystone, filter.mapRadioId(eddystone));
        assertEquals(passThrough, filter.mapRadioId(passThrough));
        // An id the map does not know maps to null.
        assertNull(filter.mapRadioId(new BeaconId(OTHER_UUID, 9, 9)));
        // Four of the five added ids remain: slName, beacon, eddystone and passThrough.
        assertEquals(4, filter.getRadioIds().size());
    }

    @Test
    public void buffersFillAScanWithRecentStrongEnoughMeasurements() {
        // At most 3 radios, none below -80 dBm, none older than 2 s.
        RadioSettings settings = (RadioSettings) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{RadioSettings.class},
                (proxy, method, args) -> method.getName().equals("getMinRssi") ? -80.0
                        : method.getName().equals("getMaxRadioCount") ? (Object) 3 : (Object) 2.0);
        RadioSelector firstInOrder = new FirstInOrderRadioSampleBuffer(settings);
        RadioSelector strongest = new StrongestRadioSampleBuffer(settings);
        List<WeightedBarEntry> first = Arrays.asList(entry(1, -70), entry(2, -85), entry(3, -60), entry(4, -75));
        List<WeightedBarEntry> second = Arrays.asList(entry(5, -50));
        List<WeightedBarEntry> third = Arrays.asList(entry(6, -65));

        // The scan's own entries all come back, even the -85 dBm one and even beyond 3 radios.
        assertEquals(ids(1, 2, 3, 4), ids(firstInOrder.selectRadios(first, 0L)));
        // Only the stored first scan matters here; the result is ignored.
        strongest.selectRadios(first, 0L);
        // The -85 dBm radio is not used again; then the first stored, or the strongest.
        assertEquals(ids(5, 1, 3), ids(firstInOrder.selectRadios(second, 1_000_000_000L)));
        // Strongest takes 3 (-60) before 1 (-70) and leaves out 4 (-75).
        assertEquals(ids(5, 3, 1), ids(strongest.selectRadios(second, 1_000_000_000L)));
        // 3.5 s on, all earlier measurements are too old.
        assertEquals(ids(6), ids(firstInOrder.selectRadios(third, 3_500_000_000L)));
    }

    private static WeightedBarEntry entry(int minor, double rssi) {
        // Major 1 for all; the minor is the id the checks read back.
        return new WeightedBarEntry(new BeaconId(OTHER_UUID, 1, minor), rssi);
    }

    private static List<Integer> ids(Integer... minors) {
        return Arrays.asList(minors);
    }

    private static List<Integer> ids(List<WeightedBarEntry> entries) {
        List<Integer> minors = new ArrayList<>();
        for (WeightedBarEntry entry : entries) {
            // Every bar the tests build is a BeaconId, so the cast holds.
            minors.add(((BeaconId) entry.getBar()).getMinor());
        }
        return minors;
    }
}
