package com.sellaren.ips.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sellaren.ips.internal.obfuscated.AppState;
import com.sellaren.ips.internal.obfuscated.ConnectivityMonitor2;
import com.sellaren.ips.internal.obfuscated.Coordinate;
import com.sellaren.ips.internal.obfuscated.Floor;
import com.sellaren.ips.internal.obfuscated.LocationSink;
import com.sellaren.ips.internal.obfuscated.LocationStatus;
import com.sellaren.ips.internal.obfuscated.MapInfo;
import com.sellaren.ips.internal.obfuscated.NavFilterStatus;
import com.sellaren.ips.internal.obfuscated.SdkConfig;
import com.sellaren.ips.internal.obfuscated.UsedMapInfo;
import com.sellaren.ips.internal.obfuscated.WebLoggerSettings;
import com.sellaren.ips.stub.SdkServer;
import java.io.File;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Device sessions and location upload, as the engine drives the web logger it gets from its factory. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    private static final String SESSION = "/api/v3/buildings/map-small/device-session/";
    private static final String LOCATIONS = "/v2/api/buildings/map-small/device-data/location";
    private static final UsedMapInfo MAP = new UsedMapInfo(
            new MapInfo("Small map", "2024-01-01", "venue-small", "map-small", "map-small-v1", null));
    private SdkServer server;

    @Before
    public void startServer() throws Exception {
        server = SdkServer.start(new File(getClass().getResource("/server").toURI()));
        server.setLocUpdateInterval(0);
        SdkConfig.setServerUrl(server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.close();
    }

    private LocationSink webLogger() {
        WebLoggerFactory factory = new WebLoggerFactory(RuntimeEnvironment.getApplication(), "customer-1",
                new ConnectivityMonitor2(RuntimeEnvironment.getApplication()), "key-1");
        return new WebLoggerFactoryRef(factory).invoke(MAP, new WebLoggerSettings(false));
    }

    /** Confirmed BLE fixes 3 m apart, one every 50 ms, until the first upload or 5 s. */
    private void walk(LocationSink sink) throws InterruptedException {
        for (int i = 0; i < 100 && server.received("POST", LOCATIONS).isEmpty(); i++) {
            sink.onLocation(new Coordinate(59.3293 + i * 0.00003, 18.0686, new Floor(0)), 1.5, 0.5,
                    LocationStatus.CONFIRMED, NavFilterStatus.BLE, AppState.FOREGROUND);
            Thread.sleep(50);
        }
    }

    @Test
    public void aSessionStartsUploadsLocationsAndEnds() throws Exception {
        LocationSink sink = webLogger();
        sink.start();
        assertTrue(server.await("POST", SESSION + "start", 1, 5000));
        JSONObject start = new JSONObject(server.received("POST", SESSION + "start").get(0).body);
        assertEquals("customer-1", start.getString("customerId"));
        assertEquals("map-small", start.getJSONObject("usedMapInfo").getJSONObject("mapInfo").getString("mapId"));

        walk(sink);
        assertTrue(server.await("POST", LOCATIONS, 1, 5000));
        JSONObject upload = new JSONObject(server.received("POST", LOCATIONS).get(0).body);
        JSONArray locations = upload.getJSONArray("locationList");
        assertTrue(locations.length() >= 1 && locations.length() <= 25);
        JSONObject first = locations.getJSONObject(0);
        assertEquals(59.3293, first.getJSONObject("location").getDouble("latitude"), 1e-9);
        assertEquals(0, first.getJSONObject("location").getInt("floorNr"));
        assertEquals("HIGH_PERFORMANCE", first.getString("sensorPowerMode"));

        sink.stop();
        assertTrue(server.await("POST", SESSION + "end", 1, 5000));
        assertEquals("deviceSessionId=" + upload.getString("deviceSessionId"),
                server.received("POST", SESSION + "end").get(0).query);
    }

    @Test
    public void aSessionWhoseChecksumIsNotTheTimestampIsRefused() throws Exception {
        server.route("POST", SESSION + "start", (exchange, path) -> SdkServer.send(exchange, 200, "application/json",
                "{\"deviceSessionId\":\"s-1\",\"logLocation\":true,\"logWifi\":false,\"locUpdateInterval\":0,"
                        + "\"wifiUpdateInterval\":0,\"checksum\":1}"));
        LocationSink sink = webLogger();
        sink.start();
        assertTrue(server.await("POST", SESSION + "start", 1, 5000));
        walk(sink);
        sink.stop();
        Thread.sleep(300);
        assertEquals(0, server.received("POST", LOCATIONS).size());
        assertFalse(server.received().toString().contains("/end"));
    }
}
