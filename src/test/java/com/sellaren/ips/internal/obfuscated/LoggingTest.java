package com.sellaren.ips.internal.obfuscated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sellaren.ips.stub.SdkServer;
import java.io.File;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Remote (GELF) logging through IndoorLocationSdk, and the local data log. */
@RunWith(RobolectricTestRunner.class)
public class LoggingTest {
    private SdkServer server;

    @Before
    public void startServer() throws Exception {
        server = SdkServer.start(new File(getClass().getResource("/server").toURI()));
        SdkConfig.setServerUrl(server.getBaseUrl());
    }

    @After
    public void stopServer() {
        IndoorLocationSdk.shutdown();
        server.close();
    }

    @Test
    public void aLoggedEventArrivesAtTheGelfUrlWithTheSessionFields() throws Exception {
        IndoorLocationSdk.start("customer-1", List.of("small"), "device-1", "6.2.0",
                new ConnectivityMonitor(RuntimeEnvironment.getApplication()));
        IndoorLocationSdk.getLogger().log(LogEventId.MAP_HANDLER__NOT_CONNECTED_TO_NETWORK, "small");

        assertTrue(server.await("POST", "/gelf", 1, 5000));
        JSONObject message = new JSONObject(server.received("POST", "/gelf").get(0).body);
        assertEquals("Map data for map key small could not be downloaded without a network", message.getString("full_message"));
        assertEquals("customer-1", message.getString("_customer_id"));
        assertEquals("small", message.getString("_map_keys"));
        assertEquals("INFO", message.getString("_event_type"));
    }
}
