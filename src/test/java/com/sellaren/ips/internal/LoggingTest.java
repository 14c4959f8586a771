/*
 * Tests the two logging paths. In the first, records from the location logger and the step counter
 * are written to the data log file as one JSON object per line, then parsed back with their
 * adapters. In the second, an SDK log event is posted as a GELF message to a stub server. Setup
 * starts a fresh stub server serving the test resources and points SdkConfig at its base URL.
 * Teardown shuts the SDK down, then closes the server.
 */
package com.sellaren.ips.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sellaren.ips.internal.obfuscated.AndroidMotionStateRecord;
import com.sellaren.ips.internal.obfuscated.AndroidNavLocationRecord;
import com.sellaren.ips.internal.obfuscated.ConnectivityMonitor;
import com.sellaren.ips.internal.obfuscated.Coordinate;
import com.sellaren.ips.internal.obfuscated.DataLogger;
import com.sellaren.ips.internal.obfuscated.EventMetadata;
import com.sellaren.ips.internal.obfuscated.Floor;
import com.sellaren.ips.internal.obfuscated.IndoorLocationSdk;
import com.sellaren.ips.internal.obfuscated.LocationAvailability2;
import com.sellaren.ips.internal.obfuscated.LocationLogSink;
import com.sellaren.ips.internal.obfuscated.LocationLogger;
import com.sellaren.ips.internal.obfuscated.LocationSourceType;
import com.sellaren.ips.internal.obfuscated.LocationStatus;
import com.sellaren.ips.internal.obfuscated.LogEventId;
import com.sellaren.ips.internal.obfuscated.LogEntryType;
import com.sellaren.ips.internal.obfuscated.MotionState;
import com.sellaren.ips.internal.obfuscated.NavFilterStatus;
import com.sellaren.ips.internal.obfuscated.PositionListener;
import com.sellaren.ips.internal.obfuscated.PositionVariabilityState;
import com.sellaren.ips.internal.obfuscated.SdkConfig;
import com.sellaren.ips.internal.obfuscated.StepCountEvent;
import com.sellaren.ips.internal.obfuscated.TypedLogRecordTimeWrapper;
import com.sellaren.ips.stub.SdkServer;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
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
        // Set before each test runs, so every request the SDK makes during the test goes to this
        // stub.
        server = SdkServer.start(new File(getClass().getResource("/server").toURI()));
        SdkConfig.setServerUrl(server.getBaseUrl());
    }

    @After
    public void stopServer() {
        IndoorLocationSdk.shutdown();
        server.close();
    }

    @Test
    public void recordsLoggedAsTheEngineLogsThemAreWrittenOneALineAndReadBack() throws Exception {
        File file = DataLogger.getLogFile(RuntimeEnvironment.getApplication());
        DataLogger logger = DataLogger.getInstance();
        // The file is opened before anything is logged; the step count logged after close further
        // down is expected to be missing from it.
        logger.open(file);
        // The data logger is also the position listener the location logger writes to, so both
        // paths end in the same file.
        LocationLogSink sink = new LocationLogger((PositionListener) logger, NewInstanceFactory.INSTANCE);
        Coordinate location = new Coordinate(59.3294, 18.0687, new Floor(0));
        // This single location call yields two lines, ANAV and APOSVARIABILITYSTATE, as the
        // expected type list below shows.
        sink.logLocation(location, 1.5, LocationStatus.CONFIRMED, NavFilterStatus.BLE, LocationAvailability2.AVAILABLE, 0.5,
                MotionState.UNKNOWN, LocationSourceType.SellarenLocationSource, PositionVariabilityState.MOVING);
        sink.logMotionType(MotionState.UNKNOWN);
        logger.log(new StepCountEvent(new EventMetadata(), 123456789L, 42.0));
        logger.close();
        // Logged after close: the file keeps only the ASTEPCOUNTER entry with 42 steps, not this
        // one with 43.
        logger.log(new StepCountEvent(new EventMetadata(), 123456790L, 43.0));

        List<String> types = new ArrayList<>();
        List<JSONObject> data = new ArrayList<>();
        // Each line holds a type tag and a data object; the data object is what each record
        // adapter parses.
        for (String line : Files.readAllLines(file.toPath())) {
            JSONObject entry = new JSONObject(line);
            types.add(entry.getString("type"));
            data.add(entry.getJSONObject("data"));
        }
        // ASTART comes first even though the test logs no start record itself.
        assertEquals(List.of("ASTART", "ANAV", "APOSVARIABILITYSTATE", "AMOTION", "ASTEPCOUNTER"), types);
        assertEquals(LogEntryType.ANDROID_LOG_START_TIME, ((TypedLogRecordTimeWrapper)
                new TypedLogRecordTimeWrapper.TypedLogRecordTimeWrapperAdapter().fromJson(data.get(0).toString())).getRecordType());
        assertEquals(new AndroidNavLocationRecord(new EventMetadata(), location, 1.5, 0.5, LocationStatus.CONFIRMED,
                        NavFilterStatus.BLE, MotionState.UNKNOWN, LocationAvailability2.AVAILABLE),
                new AndroidNavLocationRecord.AndroidNavLocationRecordAdapter().fromJson(data.get(1).toString()));
        // The motion record's timestamp is only known once it has been logged, so it is read back
        // from the file and put into the expected metadata.
        long time = data.get(3).getJSONObject("logRecordTime").getLong("timestamp");
        assertEquals(new AndroidMotionStateRecord(new EventMetadata(time), MotionState.UNKNOWN),
                new AndroidMotionStateRecord.AndroidMotionStateRecordAdapter().fromJson(data.get(3).toString()));
        // Index 4 is the step counter with 42.0, which also shows that the record logged after
        // close never reached the file.
        assertEquals(42.0, data.get(4).getDouble("steps"), 0);
    }

    @Test
    public void aLoggedEventArrivesAtTheGelfUrlWithTheSessionFields() throws Exception {
        // Starting the SDK with a customer id and map keys gives the session fields that the GELF
        // message carries.
        IndoorLocationSdk.start("customer-1", List.of("small"), "device-1", "6.2.0",
                new ConnectivityMonitor(RuntimeEnvironment.getApplication()));
        IndoorLocationSdk.getLogger().log(LogEventId.MAP_HANDLER__NOT_CONNECTED_TO_NETWORK, "small");

        // The log call returns before the message is sent, so the test waits up to 5000 ms for one
        // POST to /gelf.
        assertTrue(server.await("POST", "/gelf", 1, 5000));
        JSONObject message = new JSONObject(server.received("POST", "/gelf").get(0).body);
        // The event id's message text has the map key filled in; session fields come back as GELF
        // additional fields, whose names start with an underscore.
        assertEquals("Map data for map key small could not be downloaded without a network", message.getString("full_message"));
        assertEquals("customer-1", message.getString("_customer_id"));
        assertEquals("small", message.getString("_map_keys"));
        assertEquals("INFO", message.getString("_event_type"));
    }
}
