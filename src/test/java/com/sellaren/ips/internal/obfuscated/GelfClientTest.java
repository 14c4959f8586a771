/*
 * Starts a JDK HttpServer on a free local port that records each request's method, Content-Type
 * and body, and points a GelfClient with an HTTP transport and JSON encoder at it. One test checks
 * that a message is posted exactly as the encoder encodes it, with the GELF field names. The other
 * keeps the device offline, expects nothing to be sent, then announces connectivity and expects
 * the held message to go out.
 */
package com.sellaren.ips.internal.obfuscated;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Remote logging: GelfClient posts each message, as GelfJsonEncoder encodes it, while the network is up. */
@RunWith(RobolectricTestRunner.class)
public class GelfClientTest {
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Each entry holds method, Content-Type header and UTF-8 body, in that order.
     */
    private final BlockingQueue<String[]> requests = new LinkedBlockingQueue<>();
    private HttpServer server;
    private ConnectivityMonitor monitor;
    private GelfClient client;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gelf", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            requests.add(new String[] {exchange.getRequestMethod(),
                    exchange.getRequestHeaders().getFirst("Content-Type"), new String(body, "UTF-8")});
            // Status 202 with length -1 sends no response body.
            exchange.sendResponseHeaders(202, -1);
            exchange.close();
        });
        server.start();
        monitor = new ConnectivityMonitor(context);
        client = new GelfClient(new GelfHttpTransport("http://127.0.0.1:" + server.getAddress().getPort() + "/gelf"),
                monitor, new GelfJsonEncoder());
    }

    @After
    public void stop() {
        // The client is closed before the server it posts to is stopped.
        client.close();
        server.stop(0);
    }

    private static GelfMessage message() {
        // Sets both maps: additionalFields and fields.
        GelfMessage message = new SdkLogMessage();
        message.shortMessage = "Map load failed";
        message.fullMessage = "Map load failed for key k1";
        message.additionalFields.put("event_id", 17);
        message.fields.put("event_type", "ERROR");
        return message;
    }

    @Test
    public void messageIsPostedAsTheEncoderEncodesIt() throws Exception {
        GelfMessage message = message();
        client.send(message);
        String[] request = requests.poll(5, TimeUnit.SECONDS);
        assertEquals("POST", request[0]);
        assertEquals("application/json", request[1]);
        // The posted body must equal, byte for byte, what a separate encoder produces for the same
        // message.
        assertArrayEquals(new GelfJsonEncoder().encode(message), request[2].getBytes("UTF-8"));
        JSONObject json = new JSONObject(request[2]);
        assertEquals("1.1", json.getString("version"));
        assertEquals(message.host, json.getString("host"));
        assertEquals("Map load failed", json.getString("short_message"));
        assertEquals("Map load failed for key k1", json.getString("full_message"));
        // Keys from both additionalFields and fields appear with a leading underscore.
        assertEquals(17, json.getInt("_event_id"));
        assertEquals("ERROR", json.getString("_event_type"));
    }

    @Test
    public void messagesWaitWhileOfflineAndGoOutOnConnectivityChange() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline before monitoring starts, so the monitor begins in the disconnected state.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        monitor.startMonitoring();
        client.send(message());
        // Nothing may be posted within 500 ms while offline.
        assertNull(requests.poll(500, TimeUnit.MILLISECONDS));

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The monitor sees the change only through this broadcast, delivered when the main looper
        // is idled.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Map load failed", new JSONObject(requests.poll(5, TimeUnit.SECONDS)[2]).getString("short_message"));
        monitor.stopMonitoring();
    }
}
