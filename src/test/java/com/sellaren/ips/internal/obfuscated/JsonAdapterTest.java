/*
 * Round-trips beacon regions, OS build records, beacon message data and map info through their
 * JSON adapters and the streaming writer and reader. It also checks which exception each kind of
 * bad input raises: a missing field, the wrong top-level shape, an unparsable value, a wrong value
 * type and broken syntax. Map info is read through a helper that moves the reader onto the first
 * token before calling MapInfo.fromJson.
 */
package com.sellaren.ips.internal.obfuscated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.core.JsonEncoding;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reading and writing through the project's adapters, and the errors their readers raise. */
@RunWith(RobolectricTestRunner.class)
public class JsonAdapterTest {
    /**
     * Written without dashes; the same text must come back in the JSON output.
     */
    private static final String UUID = "f7826da64fa24e988024bc5b71e0893e";

    @Test
    public void beaconRegionListRoundTripsWithOptionalFieldsLeftOut() throws Exception {
        BeaconRegion.BeaconRegionAdapter adapter = new BeaconRegion.BeaconRegionAdapter();
        List<BeaconRegion> regions = Arrays.asList(
                new BeaconRegion(new Uuid(UUID), 7, 9), new BeaconRegion(new Uuid(UUID), null, null));

        String json = adapter.toJson(regions);

        // The second region has null major and minor, and those keys are left out of the output
        // rather than written as null.
        assertEquals("[{\"uuid\":\"" + UUID + "\",\"major\":7,\"minor\":9},{\"uuid\":\"" + UUID + "\"}]", json);
        // Reading back gives regions equal to the originals, so a missing major or minor reads as
        // null.
        assertEquals(regions, adapter.fromJsonList(json));
    }

    @Test
    public void osBuildRecordRoundTripsAndSkipsUnknownFields() throws Exception {
        AndroidOsBuild build = new AndroidOsBuild();
        build.id = "TQ3A";
        build.model = "Pixel";
        build.versionSdkInt = 34;
        build.time = 1700000000123L;

        String json = new AndroidOsBuild.AndroidOsBuildAdapter().toJson(build);
        // Puts a nested unknown object before "id", so the reader has to skip an object holding an
        // array; this relies on the writer putting "id" first.
        String withUnknown = json.replace("{\"id\"", "{\"extra\":{\"a\":[1,{\"b\":2}]},\"id\"");
        // fromJson returns a general type, so the result is cast.
        AndroidOsBuild read = (AndroidOsBuild) new AndroidOsBuild.AndroidOsBuildAdapter().fromJson(withUnknown);

        assertEquals("TQ3A", read.id);
        assertEquals("Pixel", read.model);
        assertEquals(34, read.versionSdkInt);
        assertEquals(1700000000123L, read.time);
    }

    @Test
    public void beaconMessageKeepsItsTxPowerThroughJson() throws Exception {
        SellarenMessageData data = new SellarenMessageData(new Identifier(new byte[] {1, 2, 3, 4, 5, 6}), 3.0, 21.5,
                (byte) 7, TxPower.TX_POWER_3_DBM, BeaconMode.ACTIVATED_MODE);
        SellarenMessageData.SellarenMessageDataAdapter adapter = new SellarenMessageData.SellarenMessageDataAdapter();

        // The whole record, including TX power and beacon mode, must be equal after one write and
        // read.
        assertEquals(data, adapter.fromJson(adapter.toJson(data)));
    }

    @Test
    public void mapInfoOfBuildingMapRoundTripsAndReportsMissingFields() throws Exception {
        MapInfo info = new MapInfo("HQ", "2024-05-01", "v1", "m1", "mv1", null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // writeJson writes only the fields, so the test opens and closes the enclosing object
        // itself.
        try (JsonWriter writer = new JsonFactory().createGenerator(out, JsonEncoding.UTF8)) {
            writer.writeStartObject();
            info.writeJson(writer);
            writer.writeEndObject();
        }

        // The last constructor argument is null, and the record still reads back equal.
        assertEquals(info, readMapInfo(out.toString("UTF-8")));
        MissingFieldException missing = assertThrows(MissingFieldException.class,
                () -> readMapInfo("{\"name\":\"HQ\",\"dataDate\":\"d\",\"venueId\":\"v\",\"mapId\":\"m\"}"));
        // A missing mapVersionId gives this exact message.
        assertEquals("mapVersionId object is missing", missing.getMessage());
    }

    @Test
    public void readErrorsAreReportedByKind() {
        BeaconRegion.BeaconRegionAdapter adapter = new BeaconRegion.BeaconRegionAdapter();

        MissingFieldException missing = assertThrows(MissingFieldException.class, () -> adapter.fromJson("{\"major\":1}"));
        assertEquals("uuid field is missing", missing.getMessage());
        // An array where one object is expected is a MalformedJsonException, not a missing-field
        // error.
        assertThrows(MalformedJsonException.class, () -> adapter.fromJson("[{\"uuid\":\"" + UUID + "\"}]"));
        // A uuid that cannot be parsed gives FieldParseException.
        assertThrows(FieldParseException.class, () -> adapter.fromJson("{\"uuid\":\"not-a-uuid\"}"));
        RequestException notNumber = assertThrows(RequestException.class,
                () -> adapter.fromJson("{\"uuid\":\"" + UUID + "\",\"major\":\"seven\"}"));
        // A string where a number is expected raises a RequestException that names its processor.
        assertTrue(notNumber.getProcessor() != null);
        // Input cut after a key's colon and a missing colon both end as RequestException.
        assertThrows(RequestException.class, () -> adapter.fromJson("{\"uuid\":\"" + UUID + "\",\"major\":"));
        assertThrows(RequestException.class, () -> adapter.fromJson("{\"uuid\" \"x\"}"));
    }

    private static MapInfo readMapInfo(String json) throws Exception {
        try (JsonReader reader = new JsonFactory().createReader(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)))) {
            // Moves onto the opening brace first, since fromJson is called with the reader already
            // on the object.
            reader.nextToken();
            return MapInfo.fromJson(reader);
        }
    }
}
