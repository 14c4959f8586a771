/*
 * Runs ZoneDetectionImpl against a local SdkServer that serves the files under the "/server" test
 * resource, and checks the listener callbacks and the event POSTs it makes. The first test walks a
 * location into and out of a circle and back and forth across a rectangle, then stops while all
 * default-dispatcher threads are blocked. The second starts offline and expects the zone fetch
 * once the network returns. The third calls HttpZoneProvider directly. Each test gets a fresh
 * server in startServer, and SdkConfig is pointed at it before any zone code runs.
 */
package com.sellaren.ips.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import com.sellaren.ips.FloorId;
import com.sellaren.ips.Location;
import com.sellaren.ips.LocationAvailability;
import com.sellaren.ips.MapKey;
import com.sellaren.ips.SellarenLocationSource;
import com.sellaren.ips.Zone;
import com.sellaren.ips.ZoneDetectionApi;
import com.sellaren.ips.internal.obfuscated.ConnectivityMonitor2;
import com.sellaren.ips.internal.obfuscated.ErrorType;
import com.sellaren.ips.internal.obfuscated.GeometryId;
import com.sellaren.ips.internal.obfuscated.HttpZoneProvider;
import com.sellaren.ips.internal.obfuscated.Result;
import com.sellaren.ips.internal.obfuscated.SdkConfig;
import com.sellaren.ips.internal.obfuscated.SdkHttpClient;
import com.sellaren.ips.internal.obfuscated.ZoneInternal;
import com.sellaren.ips.stub.SdkServer;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.Dispatchers;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Zones: fetched per map from the zone service, entered and left by locations, events posted. */
@RunWith(RobolectricTestRunner.class)
public class ZoneDetectionTest {
    /**
     * Path the cafe zone's Entered and Exited events are posted to; server.await counts the POSTs
     * received here.
     */
    private static final String EVENTS = "/api/v1/buildings/map-small/zones/zone-cafe/events";
    private static final String MIDDLE_EVENTS = "/api/v1/buildings/map-small/zones/zone-middle/events";
    private SdkServer server;

    @Before
    public void startServer() throws Exception {
        // getResource returns null when the "/server" resource is not on the test classpath, so
        // toURI then fails with a NullPointerException.
        server = SdkServer.start(new File(getClass().getResource("/server").toURI()));
        SdkConfig.setServerUrl(server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Every test location is on floor "0" of map key "small" and stamped now; the tests pass
     * uncertainty 2 for a usable fix and 8 for one the zone code ignores.
     */
    private static Location at(double latitude, double longitude, double uncertainty) {
        return new Location(latitude, longitude, new FloorId("0"), uncertainty,
                new SellarenLocationSource(new MapKey("small"), null), new Date());
    }

    @Test
    public void walkingIntoAndOutOfAZoneGivesEnterAndExitAndPostsTheEvents() throws Exception {
        List<String> events = new ArrayList<>();
        // One-element array so the lambda can increment it; it counts calls to the failure
        // callback, expected 0 here and 1 in the offline test.
        int[] failures = {0};
        // Arguments are the connectivity monitor, a dispatcher that posts to the main looper, the
        // failure callback and the key; listener calls therefore run only when the main looper is
        // idled.
        ZoneDetectionImpl zones = new ZoneDetectionImpl(new ConnectivityMonitor2(RuntimeEnvironment.getApplication()),
                new HandlerDispatcher(new Handler(Looper.getMainLooper())),
                () -> { failures[0]++; return kotlin.Unit.INSTANCE; }, "key-1");
        zones.addListener(new ZoneDetectionApi.Listener() {
            @Override
            public void onZoneEntered(Zone zone) {
                events.add("entered " + zone.getExternalId());
            }

            @Override
            public void onZoneExited(Zone zone) {
                events.add("exited " + zone.getExternalId());
            }
        });
        zones.setFloorId("map-small");
        zones.start();
        // Waits for the zone list to be fetched before location availability and locations are fed
        // in.
        assertTrue(server.await("GET", "/api/v1/buildings/map-small/zones", 1, 5000));
        zones.updateLocationAvailability(LocationAvailability.Available);

        // Locations count only once the zones are in; the first one inside the circle enters it.
        long end = System.currentTimeMillis() + 5000;
        // Robolectric runs main-looper messages only on idle(), so each pass idles the looper to
        // deliver callbacks and sleeps to give the fetch thread time, giving up after 5 s.
        while (events.isEmpty() && System.currentTimeMillis() < end) {
            zones.updateLocation(at(59.32951, 18.0686, 2));
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(List.of("entered cafe"), events);
        assertEquals(List.of(new Zone("zone-cafe", "cafe")), zones.getCurrentZones());
        assertTrue(server.await("POST", EVENTS, 1, 5000));
        JSONObject entered = new JSONObject(server.received("POST", EVENTS).get(0).body);
        assertEquals("Entered", entered.getString("type"));
        assertEquals("ANDROID", entered.getString("deviceOs"));
        // The first event of a session carries index 0.
        assertEquals(0, entered.getInt("eventIndex"));

        // Too uncertain a location keeps the zones as they are.
        zones.updateLocation(at(59.3293, 18.0686, 8));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, zones.getCurrentZones().size());
        zones.updateLocation(at(59.3293, 18.0686, 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("entered cafe", "exited cafe"), events);
        // A count of 2 means the exit POST has arrived after the earlier enter POST.
        assertTrue(server.await("POST", EVENTS, 2, 5000));
        JSONObject exited = new JSONObject(server.received("POST", EVENTS).get(1).body);
        assertEquals("Exited", exited.getString("type"));
        // Enter and exit of one visit share a sessionId.
        assertEquals(entered.getString("sessionId"), exited.getString("sessionId"));

        // The rectangle "middle" lies across the way north, 4 to 10 m on: walking to 12 m and back
        // enters it only well inside and leaves it only well outside, both ways.
        events.clear();
        List<Double> where = new ArrayList<>();
        // north runs 0, 0.25, … up to 12 m at step 48 and back to 0 at step 96; step 20 gives 5.0
        // m, step 60 gives min(60, 36) * 0.25 = 9.0 m. Dividing by 111132.87 turns these metres
        // into the latitude offset.
        for (int step = 0; step <= 96; step++) {
            double north = Math.min(step, 96 - step) * 0.25;
            zones.updateLocation(at(59.3293 + north / 111132.87, 18.0686, 2));
            shadowOf(Looper.getMainLooper()).idle();
            // Records the north value of the step at which each new event arrived, so where.get(i)
            // is where event i fired.
            while (where.size() < events.size()) {
                where.add(north);
            }
        }
        assertEquals(List.of("entered middle", "exited middle", "entered middle", "exited middle"), events);
        for (int i = 0; i < where.size(); i++) {
            // Entries (even i) must fall strictly between 4.25 and 9.75 m and exits (odd i) below
            // 3.75 or above 10.25 m; each pair of lines also forbids an entry outside or an exit
            // inside.
            assertEquals(events.get(i), i % 2 == 0, where.get(i) > 4.25 && where.get(i) < 9.75);
            assertEquals(events.get(i), i % 2 == 1, where.get(i) < 3.75 || where.get(i) > 10.25);
        }

        // Stopping inside the rectangle still tells the server that its session ended, also when
        // the coroutine threads come to the exit event only after stop has returned.
        zones.updateLocation(at(59.3293 + 7 / 111132.87, 18.0686, 2));
        assertEquals(List.of(new Zone("zone-middle", "middle")), zones.getCurrentZones());
        // Blocks every Dispatchers.Default worker, at least two, so any coroutine work stop queues
        // cannot run until release is signalled after stop returns.
        int workers = Math.max(2, Runtime.getRuntime().availableProcessors());
        CountDownLatch busy = new CountDownLatch(workers);
        Semaphore release = new Semaphore(0);
        for (int i = 0; i < workers; i++) {
            Dispatchers.getDefault().dispatch(EmptyCoroutineContext.INSTANCE, () -> {
                busy.countDown();
                release.acquireUninterruptibly();
            });
        }
        // All workers must be parked before stop is called, or the test would not cover the late
        // exit.
        assertTrue(busy.await(5, TimeUnit.SECONDS));
        zones.stop();
        release.release(workers);
        // Six posts to the middle zone: two enters and two exits from the walk, the enter at 7 m,
        // and the exit sent for stop, hence three Exited.
        assertTrue(server.await("POST", MIDDLE_EVENTS, 6, 5000));
        List<String> types = new ArrayList<>();
        for (SdkServer.Received post : server.received("POST", MIDDLE_EVENTS)) {
            types.add(new JSONObject(post.body).getString("type"));
        }
        assertEquals(3, Collections.frequency(types, "Exited"));
        assertEquals(0, failures[0]);
    }

    @Test
    public void zonesFetchedWhileOfflineLoadOnceTheNetworkIsBack() throws Exception {
        // Keeps the current network info so it can be restored after going offline.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the monitor see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int[] failures = {0};
        ZoneDetectionImpl zones = new ZoneDetectionImpl(new ConnectivityMonitor2(RuntimeEnvironment.getApplication()),
                new HandlerDispatcher(new Handler(Looper.getMainLooper())),
                () -> { failures[0]++; return kotlin.Unit.INSTANCE; }, "key-1");
        zones.setFloorId("map-small");
        zones.start();
        // The failure is reported through the main-looper dispatcher, so the sleep lets the
        // attempt finish and idle() delivers the callback; exactly one failure and no GET reached
        // the server.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, failures[0]);
        assertEquals(0, server.received("GET", "/api/v1/buildings/map-small/zones").size());

        // Restoring the network alone must trigger the fetch, with no further start call, within 8
        // s.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        assertTrue(server.await("GET", "/api/v1/buildings/map-small/zones", 1, 8000));
        zones.stop();
    }

    @Test
    public void zoneKindsAreToldApartByTheirFieldsAndAnUnknownBuildingIsAServerFailure() {
        // Calls the provider synchronously; the double cast through Object is needed because
        // Result.Success has different type arguments from Result.
        Result<ErrorType, Map<GeometryId, ZoneInternal>> result = new HttpZoneProvider(new SdkHttpClient("key-1")).fetchZones("map-small");
        Map<GeometryId, ZoneInternal> zones = ((Result.Success<Map<GeometryId, ZoneInternal>>) (Object) result).getValue();
        assertEquals("CircleGeofence", zones.get(new GeometryId("zone-cafe")).getGeometry().getClass().getSimpleName());
        assertEquals("Polygon", zones.get(new GeometryId("zone-hall")).getGeometry().getClass().getSimpleName());

        Result<ErrorType, Map<GeometryId, ZoneInternal>> unknown = new HttpZoneProvider(new SdkHttpClient("key-1")).fetchZones("no-such-map");
        // An unknown building yields an Error carrying FAILED_SERVER_COMMUNICATION rather than an
        // empty zone map.
        assertEquals(ErrorType.FAILED_SERVER_COMMUNICATION, ((Result.Error<ErrorType>) (Object) unknown).getValue());
    }
}
