/*
 * Tests the reporter that the positioning engine factory builds for a map. A proxy stands in for
 * the small map's locator, and a second proxy plays the power manager and answers FOREGROUND to
 * every call. Real web logger and beacon observation reporter factories send their requests to the
 * stub server. The first test feeds location updates and BLE scans until a location upload
 * arrives, then stops and checks the session start, upload, session end and beacon usage requests.
 * The other two drive a location sink directly against a routed session start answer, checking
 * that a wrong checksum is refused and that a session opening after stop is ended.
 */
package com.sellaren.ips.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.sellaren.ips.internal.obfuscated.AppState;
import com.sellaren.ips.internal.obfuscated.BeaconId;
import com.sellaren.ips.internal.obfuscated.BleScan;
import com.sellaren.ips.internal.obfuscated.ConnectivityMonitor2;
import com.sellaren.ips.internal.obfuscated.Coordinate;
import com.sellaren.ips.internal.obfuscated.Floor;
import com.sellaren.ips.internal.obfuscated.LocationAvailability2;
import com.sellaren.ips.internal.obfuscated.LocationReporter;
import com.sellaren.ips.internal.obfuscated.LocationSink;
import com.sellaren.ips.internal.obfuscated.LocationSourceType;
import com.sellaren.ips.internal.obfuscated.LocationStatus;
import com.sellaren.ips.internal.obfuscated.MapInfo;
import com.sellaren.ips.internal.obfuscated.MotionState;
import com.sellaren.ips.internal.obfuscated.NavFilterStatus;
import com.sellaren.ips.internal.obfuscated.PositionLocator;
import com.sellaren.ips.internal.obfuscated.PositionVariabilityState;
import com.sellaren.ips.internal.obfuscated.PowerManager2;
import com.sellaren.ips.internal.obfuscated.SdkConfig;
import com.sellaren.ips.internal.obfuscated.SensorStore;
import com.sellaren.ips.internal.obfuscated.SmallMapWriter;
import com.sellaren.ips.internal.obfuscated.UsedMapInfo;
import com.sellaren.ips.internal.obfuscated.WeightedBarEntry;
import com.sellaren.ips.stub.SdkServer;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Device sessions, location upload and beacon usage, driven as the engine drives the reporter it
 * builds for a selected map: locator output and BLE scans in, stop when the map changes.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    /**
     * Stub server paths for map-small; the session start and end requests append "start" and "end"
     * to this prefix.
     */
    private static final String SESSION = "/api/v3/buildings/map-small/device-session/";
    private static final String LOCATIONS = "/v2/api/buildings/map-small/device-data/location";
    private static final String BEACONS = "/api/v1/buildings/map-small/beacon-observations";
    /**
     * Its map id map-small matches the paths above; the remaining fields are null.
     */
    private static final UsedMapInfo MAP = new UsedMapInfo(
            new MapInfo("Small map", "2024-01-01", "venue-small", "map-small", "map-small-v1", null), null, null, null);
    private final Application context = RuntimeEnvironment.getApplication();
    private SdkServer server;
    /**
     * Reassigned by the test; the locator proxy's getLocation returns whatever value was set here
     * last.
     */
    private Coordinate position = new Coordinate(59.3293, 18.0686, new Floor(0));

    @Before
    public void startServer() throws Exception {
        server = SdkServer.start(new File(getClass().getResource("/server").toURI()));
        // The stub hands out a location update interval of 0, the same as the routed session
        // answers below.
        server.setLocUpdateInterval(0);
        SdkConfig.setServerUrl(server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** The locator of the small map as the reporter asks it: active, logging, positioned, its three beacons. */
    private PositionLocator locator() {
        return (PositionLocator) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {PositionLocator.class},
                (proxy, method, args) -> {
                    // Answers by method name; any method not listed throws, so a call the test
                    // does not expect fails at once.
                    switch (method.getName()) {
                        case "isActive":
                        case "isLoggingEnabled":
                            return true;
                        case "isReportingEnabled":
                            return false;
                        case "getReporterContext":
                            return MAP;
                        case "getReporterSettings":
                            return new SensorStore();
                        case "getLocation":
                            return position;
                        case "getStatus":
                            return LocationStatus.CONFIRMED;
                        case "isRadioIdInPositioningMap":
                            // Only minors of 3 or less count as part of the map: minor 1 passes
                            // and minor 99 does not, which the beacon upload check relies on.
                            return ((BeaconId) args[0]).getMinor() <= 3;
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
    }

    private LocationReporter reporter() {
        // Whatever method is called, this proxy returns FOREGROUND.
        PowerManager2 sensors = (PowerManager2) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {PowerManager2.class}, (proxy, method, args) -> AppState.FOREGROUND);
        ConnectivityMonitor2 monitor = new ConnectivityMonitor2(context);
        // The factory gets the power manager, the locator, and the web logger and beacon reporter
        // factories, both for customer-1 with key key-1 and sharing one connectivity monitor.
        return PositioningEngineFactory.INSTANCE.invoke(sensors, locator(),
                new WebLoggerFactoryRef(new WebLoggerFactory(context, "customer-1", monitor, "key-1")),
                new BeaconReporterFactoryRef(new BeaconObservationReporterFactory(context, "customer-1", "key-1", monitor)));
    }

    @Test
    public void theReporterOpensASessionUploadsLocationsAndBeaconSightingsAndEndsIt() throws Exception {
        LocationReporter reporter = reporter();
        // One beacon of the map (minor 1) and one outside it (minor 99).
        BleScan scan = new BleScan(List.of(new WeightedBarEntry(new BeaconId(SmallMapWriter.UUID, 1, 1), -70),
                new WeightedBarEntry(new BeaconId(SmallMapWriter.UUID, 1, 99), -80)));
        // Confirmed BLE fixes 3 m apart, one every 50 ms, with a scan each, until the first upload.
        for (int i = 0; i < 100 && server.received("POST", LOCATIONS).isEmpty(); i++) {
            // 0.00003 degrees of latitude is about 3 m; at most 100 rounds of 50 ms, so about 5 s
            // of sleeping.
            position = new Coordinate(59.3293 + i * 0.00003, 18.0686, new Floor(0));
            reporter.onLocationUpdate(position, 1.5, LocationStatus.CONFIRMED, NavFilterStatus.BLE, LocationAvailability2.AVAILABLE,
                    0.5, MotionState.UNKNOWN, LocationSourceType.SellarenLocationSource, PositionVariabilityState.MOVING);
            reporter.onBleScan(scan);
            Thread.sleep(50);
        }
        // The session start body names the customer and the map id taken from MAP.
        JSONObject start = new JSONObject(server.received("POST", SESSION + "start").get(0).body);
        assertEquals("customer-1", start.getString("customerId"));
        assertEquals("map-small", start.getJSONObject("usedMapInfo").getJSONObject("mapInfo").getString("mapId"));
        assertTrue(server.await("POST", LOCATIONS, 1, 5000));
        JSONObject upload = new JSONObject(server.received("POST", LOCATIONS).get(0).body);
        JSONArray locations = upload.getJSONArray("locationList");
        // Only bounds are checked, because timing decides how many fixes gather into the first
        // batch.
        assertTrue(locations.length() >= 1 && locations.length() <= 25);
        JSONObject first = locations.getJSONObject(0);
        double latitude = first.getJSONObject("location").getDouble("latitude");
        // The first latitude lies inside the range the loop fed in.
        assertTrue(latitude >= 59.3293 && latitude < 59.3293 + 100 * 0.00003);
        assertEquals(0, first.getJSONObject("location").getInt("floorNr"));
        assertEquals("HIGH_PERFORMANCE", first.getString("sensorPowerMode"));

        reporter.stop();
        assertTrue(server.await("POST", SESSION + "end", 1, 5000));
        // The end request names the session in its query string, the same id the upload carried.
        assertEquals("deviceSessionId=" + upload.getString("deviceSessionId"), server.received("POST", SESSION + "end").get(0).query);
        // Stopping sends the beacons seen so far: those of the map only.
        assertTrue(server.await("POST", BEACONS, 1, 5000));
        JSONObject usage = new JSONObject(server.received("POST", BEACONS).get(0).body);
        assertEquals("map-small", usage.getJSONObject("sessionInfo").getString("mapId"));
        JSONArray observations = usage.getJSONArray("observations");
        // Minor 99 is dropped because the locator says it is not in the map, leaving one
        // observation: minor 1 on floor 0.
        assertEquals(1, observations.length());
        assertEquals(1, observations.getJSONObject(0).getInt("minor"));
        assertEquals("0", observations.getJSONObject(0).getString("floorId"));
        assertEquals("FOREGROUND", observations.getJSONObject(0).getString("applicationState"));
    }

    /** A session start answer for session "s-1", logging locations, with the given checksum. */
    private static String sessionStarted(long checksum) {
        // The checksum goes into the JSON as a number, not a string.
        return "{\"deviceSessionId\":\"s-1\",\"logLocation\":true,\"logWifi\":false,\"locUpdateInterval\":0,"
                + "\"wifiUpdateInterval\":0,\"checksum\":" + checksum + "}";
    }

    @Test
    public void aSessionWhoseChecksumIsNotTheTimestampIsRefused() throws Exception {
        // Answers with checksum 1 instead of the request's timestamp.
        server.route("POST", SESSION + "start", (exchange, path) -> SdkServer.send(exchange, 200, "application/json",
                sessionStarted(1)));
        LocationSink sink = new WebLoggerFactoryRef(new WebLoggerFactory(context, "customer-1",
                new ConnectivityMonitor2(context), "key-1")).invoke(MAP, new SensorStore());
        sink.start();
        assertTrue(server.await("POST", SESSION + "start", 1, 5000));
        // Twenty fixes over about one second, none of which may be uploaded.
        for (int i = 0; i < 20; i++) {
            sink.onLocation(new Coordinate(59.3293 + i * 0.00003, 18.0686, new Floor(0)), 1.5, 0.5,
                    LocationStatus.CONFIRMED, NavFilterStatus.BLE, AppState.FOREGROUND);
            Thread.sleep(50);
        }
        sink.stop();
        // Waits 300 ms for any late request, then checks that no upload and no session end was
        // sent.
        Thread.sleep(300);
        assertEquals(0, server.received("POST", LOCATIONS).size());
        assertFalse(server.received().toString().contains("/end"));
    }

    @Test
    public void aSessionThatOpensAfterStopIsEnded() throws Exception {
        // Holds back the start answer until stop has been called, so the session opens only after
        // the sink has stopped.
        CountDownLatch stopped = new CountDownLatch(1);
        server.route("POST", SESSION + "start", (exchange, path) -> {
            long timestamp;
            try {
                stopped.await(5, TimeUnit.SECONDS);
                // Echoes the request's timestamp as the checksum, so the session is accepted.
                timestamp = new JSONObject(SdkServer.body(exchange)).getLong("timestamp");
            } catch (InterruptedException | JSONException e) {
                throw new IOException(e);
            }
            SdkServer.send(exchange, 200, "application/json", sessionStarted(timestamp));
        });
        server.route("POST", SESSION + "end", (exchange, path) -> SdkServer.send(exchange, 200, "text/plain", ""));
        LocationSink sink = new WebLoggerFactoryRef(new WebLoggerFactory(context, "customer-1",
                new ConnectivityMonitor2(context), "key-1")).invoke(MAP, new SensorStore());
        sink.start();
        // The start request has arrived, but its answer is still held back.
        assertTrue(server.await("POST", SESSION + "start", 1, 5000));
        sink.stop();
        // Releasing the answer only now lets session s-1 open after stop.
        stopped.countDown();
        assertTrue(server.await("POST", SESSION + "end", 1, 5000));
        // The late session is ended anyway, named s-1 in the query string.
        assertEquals("deviceSessionId=s-1", server.received("POST", SESSION + "end").get(0).query);
    }
}
