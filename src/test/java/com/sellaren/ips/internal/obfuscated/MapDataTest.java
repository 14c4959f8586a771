/*
 * Starts a stub map server from test resources and points the SDK at it, then runs MapDataManager
 * to download, store and load maps into single and automatic map providers. Map data comes back
 * through observables, and each test polls a blocking queue with a time limit. The last test
 * builds bad .slr and .slrt1 files in a temporary folder to check that CompositeMapLoader refuses
 * them with the expected exceptions. Each test starts its own server before it runs, and the
 * manager is stopped before the server is closed.
 */
package com.sellaren.ips.internal.obfuscated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import com.fasterxml.jackson.core.JsonEncoding;
import com.sellaren.ips.stub.SdkServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Map data: download from the stub server, store and load through MapDataManager into the map
 * provider; the loaders' error paths; the automatic choice of a map key by BLE scans.
 */
@RunWith(RobolectricTestRunner.class)
public class MapDataTest {
    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * The supplier returns null, so the logger is built without whatever that supplier would
     * provide.
     */
    private final GrayLogger grayLogger = new SdkGrayLogger(new GrayLoggerContext(), () -> null);
    private SdkServer server;
    private MapDataManager manager;

    @Before
    public void startServer() throws Exception {
        server = SdkServer.start(new File(getClass().getResource("/server").toURI()));
        // The server URL is set in static configuration, so every manager made afterwards uses
        // this test's server.
        SdkConfig.setServerUrl(server.getBaseUrl());
    }

    @After
    public void stop() {
        // Only tests that created a manager stop one; the loader test never does.
        if (manager != null) {
            manager.stop();
        }
        server.close();
    }

    private MapDataManager manager(String... mapKeys) {
        // The manager is kept in a field so that stop() can shut it down after the test.
        manager = new MapDataManager("api-key", Arrays.asList(mapKeys), new ConnectivityMonitor2(context),
                new LifecycleFactory.NetworkClientBuilder(context).build(), new RecurringWaitTimer());
        return manager;
    }

    @Test
    public void mapOfOneKeyIsDownloadedStoredAndLoadedIntoTheMapProvider() throws Exception {
        MapDataManager manager = manager("small");
        BlockingQueue<MapDataSource.KeyAndPositioningMapData<String>> maps = new LinkedBlockingQueue<>();
        new SingleMapDataProvider("small", manager, new CompositeMapLoader(grayLogger))
                .getMapDataObservable().subscribe(maps::add);
        manager.start();

        // Waits up to 10 s for the download and load; poll returns null on timeout, which the next
        // assertion reports.
        MapDataSource.KeyAndPositioningMapData<String> loaded = maps.poll(10, TimeUnit.SECONDS);
        assertNotNull("no map data", loaded);
        assertEquals("small", loaded.getKey());
        BuildingMapBuilder map = loaded.getData().getBuildingMap();
        assertEquals("map-small", map.getMapInfo().getMapId());
        assertEquals(3, map.getLinkCount());
        RadioMapView radioMap = loaded.getData().getRadioMapView();
        RadioId beacon = BeaconId.parse("0001_0001_" + SmallMapWriter.UUID);
        // The beacon sits at node 1; 4 m along link 1 the map expects -60 - 2 * 4 dBm.
        assertEquals(-68.0, radioMap.getSignals(new NetPosition(new LinkId(1), 4.0), Collections.singletonList(beacon), true)[0], 0.01);
        assertTrue(manager.getMapFile("small").getName().endsWith(".slr"));
        // The stored version for a key starts with the download URL of that map plus "?version=".
        assertTrue(manager.getVersions().get("small").startsWith(server.getBaseUrl() + "/maps/small.slr?version="));
        // The wayfinding loader builds the stored map's base sub map, with node positions on the earth.
        BuildingMap base = new MapLoader(new LifecycleFactory.NetworkClientBuilder(context).build(), grayLogger).loadMap("small");
        assertEquals(3, base.getConnectedLinks(new LinkId(1)).size());
        Coordinate node3 = base.toCoordinate(new GlobalPoint(20, 0, new Floor(0)));
        // Node 3 at x = 20 lies 20 m from the map's reference location on the earth.
        assertEquals(20.0, GeoRef.distanceBetween(node3, map.getReferenceLocation()), 0.01);
    }

    @Test
    public void unknownMapKeyIsReportedAsAFailedLoad() throws Exception {
        MapDataManager manager = manager("no-such-key");
        BlockingQueue<MapManager.MapEvent> events = new LinkedBlockingQueue<>();
        manager.getMapEvents().subscribe(events::add);
        manager.start();

        // The first map event for an unknown key must be Failed.
        MapManager.MapEvent event = events.poll(10, TimeUnit.SECONDS);
        assertTrue(String.valueOf(event), event instanceof MapManager.MapEvent.Failed);
        // A failed key leaves no stored map file.
        assertEquals(null, manager.getMapFile("no-such-key"));
    }

    @Test
    public void mapKeyIsChosenByTheBeaconsThatBleScansSee() throws Exception {
        MapDataManager manager = manager("small", "other");
        BlockingQueue<MapDataSource.KeyAndPositioningMapData<String>> maps = new LinkedBlockingQueue<>();
        AutoPositioningMapProvider provider = new AutoPositioningMapProvider(manager, new CompositeMapLoader(grayLogger));
        provider.getMapDataObservable().subscribe(maps::add);
        manager.start();

        // Three strong beacons with majors 000b to 000d and the small map's beacon only at −90
        // dBm; the test expects "other" to be chosen.
        List<WeightedBarEntry> otherBeacons = Arrays.asList(
                new WeightedBarEntry(BeaconId.parse("000b_0001_" + SmallMapWriter.UUID), -70),
                new WeightedBarEntry(BeaconId.parse("000c_0001_" + SmallMapWriter.UUID), -75),
                new WeightedBarEntry(BeaconId.parse("000d_0001_" + SmallMapWriter.UUID), -80),
                new WeightedBarEntry(BeaconId.parse("0001_0001_" + SmallMapWriter.UUID), -90));
        MapDataSource.KeyAndPositioningMapData<String> chosen = null;
        // Scans go on until the maps are downloaded and one wins three scans in a row.
        for (int i = 0; i < 100 && chosen == null; i++) {
            provider.onRadioScan(new BleScan(otherBeacons));
            chosen = maps.poll(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull("no map chosen", chosen);
        assertEquals("other", chosen.getKey());
        assertEquals("map-other", chosen.getData().getBuildingMap().getMapInfo().getMapId());
    }

    @Test
    public void loadersRejectBadFiles() throws Exception {
        CompositeMapLoader loader = new CompositeMapLoader(grayLogger);
        File slr = new File(getClass().getResource("/server/maps/small.slr").toURI());

        // Wrong extension.
        File json = temp.newFile("small.json");
        try {
            loader.loadPositioningMapData(json);
            fail("a .json file was loaded");
        } catch (IllegalArgumentException expected) {
        }

        // An slr file must hold a radio map.
        File withoutRadioMap = temp.newFile("noradio.slr");
        // Writes only the building map of the stored slr, gzip-compressed, so the new .slr has no
        // radio map.
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream(withoutRadioMap));
             JsonWriter writer = new JsonFactory().createGenerator(out, JsonEncoding.UTF8)) {
            writer.writeStartObject();
            BuildingMapBuilder.read(slr, true).writeTo(writer);
            writer.writeEndObject();
        }
        try {
            loader.loadPositioningMapData(withoutRadioMap);
            fail("an slr file without radio map was loaded");
        } catch (LogRequest expected) {
            // The failure comes as a LogRequest with this event id and a BuildException cause.
            assertEquals(LogEventId.BUILDING_MAP_LOADER__ERROR_WHILE_LOADING_MAP_FILE, expected.getEventId());
            assertTrue(expected.getThrowable() instanceof BuildException);
        }

        // A whole slrt1 file loads; one without an entry, or with a cut binary, does not.
        Map<String, byte[]> entries = slrt1Entries();
        PositioningMapData data = loader.loadPositioningMapData(slrt1(entries));
        // The complete slrt1 file loads with its single link.
        assertEquals(1, data.getBuildingMap().getLinkCount());
        RadioId beacon = BeaconId.parse("0001_0001_" + SmallMapWriter.UUID);
        assertEquals(-73.0, data.getRadioMapView().getSignals(new NetPosition(new LinkId(1), 3.0), Collections.singletonList(beacon), true)[0], 0.01);

        // Copies keep the original entries unchanged and in insertion order for the next case.
        Map<String, byte[]> missing = new LinkedHashMap<>(entries);
        missing.remove("radio-link-infos.bin");
        assertLoadFails(loader, slrt1(missing), "no entry radio-link-infos.bin");

        Map<String, byte[]> truncated = new LinkedHashMap<>(entries);
        // network-core.bin cut to its first 40 bytes must fail with "Invalid record count".
        truncated.put("network-core.bin", Arrays.copyOf(entries.get("network-core.bin"), 40));
        assertLoadFails(loader, slrt1(truncated), "Invalid record count");
    }

    private void assertLoadFails(CompositeMapLoader loader, File file, String message) throws Exception {
        try {
            loader.loadPositioningMapData(file);
            fail(file + " was loaded");
        } catch (Exception expected) {
            // Failures must be IOExceptions whose message holds the given text.
            assertTrue(String.valueOf(expected), expected instanceof java.io.IOException && expected.getMessage().contains(message));
        }
    }

    private File slrt1(Map<String, byte[]> entries) throws Exception {
        // nanoTime keeps names apart, since TemporaryFolder.newFile throws if the file already
        // exists.
        File file = temp.newFile("map" + System.nanoTime() + ".slrt1");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                zip.write(entry.getValue());
                zip.closeEntry();
            }
        }
        return file;
    }

    /** One 10 m link (node 1 at 0 m, node 2 at 10 m) with one beacon: -70 dBm at the start, 2 dB less per sample. */
    private static Map<String, byte[]> slrt1Entries() {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        entries.put("building-map.json", ("{\"objectId\":\"eea36363-f418-4359-b734-49c31b9b40bd\",\"objectVersion\":\"1.1.0\","
                + "\"mapInfo\":{\"name\":\"n\",\"dataDate\":\"d\",\"venueId\":\"v\",\"mapId\":\"m\",\"mapVersionId\":\"m1\"},"
                + "\"geoRef\":{\"networkOrientation\":0,\"networkLocation\":{\"latitude\":59.3,\"longitude\":18.0}},"
                + "\"network\":{\"nodes\":[],\"links\":[]},"
                + "\"subMaps\":[{\"subMapInfo\":{\"id\":\"base\",\"name\":\"Base\",\"enabled\":true,\"type\":\"BASE\"},\"linkIds\":[1]}]}")
                .getBytes(StandardCharsets.UTF_8));
        // The size matches the bytes written below, 4 + 21 + 37 + 33 = 95, so array() has no
        // trailing zeros.
        ByteBuffer core = ByteBuffer.allocate(4 + 21 + 4 + 2 * 33);
        core.putInt(1).putInt(1).put((byte) 0).putDouble(2.0).putInt(1).putInt(2);
        core.putInt(2).putInt(1).put((byte) 0).putDouble(0).putDouble(0).putDouble(0).putInt(0);
        core.putInt(2).put((byte) 0).putDouble(10).putDouble(0).putDouble(0).putInt(0);
        entries.put("network-core.bin", core.array());
        entries.put("quantities.json", ("{\"quantities\":[{\"uid\":0,\"id\":\"0001_0001_" + SmallMapWriter.UUID + "\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        // 18 bytes match 4 + 4 + 2 + 8 from the puts.
        entries.put("radio-link-infos.bin", ByteBuffer.allocate(18).putInt(1).putInt(1).putShort((short) 6).putDouble(2.0).array());
        // 12 bytes match 4 + 4 + 2 + 2 from the puts.
        entries.put("radio-ids-by-links.bin", ByteBuffer.allocate(12).putInt(1).putInt(1).putShort((short) 1).putShort((short) 0).array());
        ByteBuffer levels = ByteBuffer.allocate(10 + 12).putInt(1).putInt(1).putShort((short) 6);
        for (int i = 0; i < 6; i++) {
            // The six levels are -7000, -7200, ... down to -8000.
            levels.putShort((short) (-7000 - 200 * i));
        }
        entries.put("radio-levels/0", levels.array());
        return entries;
    }
}
