/*
 * Maps the annotated observation DTOs to JSON through their Converter and checks the property
 * names with org.json. It also reads generic maps and key-entry lists through JsonMapper with
 * TypeReference, and expects ParseException for the wrong shape and for cut-off text. The instance
 * from JsonMapper.getInstance is used for the generic and error cases, and a new one from
 * JsonMapper.create for reading a session back.
 */
package com.sellaren.ips.internal.obfuscated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sellaren.ips.internal.lib.dto.BeaconObservationsDTO;
import com.sellaren.ips.internal.lib.dto.BeaconV1ObservationDTO;
import com.sellaren.ips.internal.lib.dto.DeviceInfoDTO;
import com.sellaren.ips.internal.lib.dto.SessionInfoDTO;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Mapping of the JsonProperty-annotated DTOs and key entries to and from JSON text. */
@RunWith(RobolectricTestRunner.class)
public class JsonMapperTest {

    @Test
    public void observationsDtoIsWrittenUnderItsPropertyNames() throws Exception {
        SessionInfoDTO session = new SessionInfoDTO("m1", "c1", "mv1");
        BeaconObservationsDTO dto = new BeaconObservationsDTO(session,
                new DeviceInfoDTO("p", "fp", "4.0", "Pixel", "Google", "app", "ANDROID"), 42L,
                Collections.singletonList(new BeaconV1ObservationDTO(5L, "f1", null, "abc", 1, 2)));

        // serialize returns JSON text, which org.json parses so that single properties can be
        // checked.
        JSONObject json = new JSONObject(new BeaconObservationsDTO.Converter().serialize(dto));

        assertEquals(42L, json.getLong("sentDeviceTime"));
        assertEquals("Pixel", json.getJSONObject("deviceInfo").getString("phoneModel"));
        JSONObject observation = json.getJSONArray("observations").getJSONObject(0);
        assertEquals(5L, observation.getLong("dataTime"));
        assertEquals(2, observation.getInt("minor"));
        // The null application state is written as an explicit JSON null rather than left out.
        assertEquals(JSONObject.NULL, observation.get("applicationState"));
        // The nested session object read back through the mapper equals the DTO that was written.
        assertEquals(session, JsonMapper.create().fromJson(json.getJSONObject("sessionInfo").toString(), SessionInfoDTO.class));
    }

    @Test
    public void keyMapsAndKeyEntriesAreReadThroughTypeReferences() throws Exception {
        JsonMapper mapper = JsonMapper.getInstance();

        // The anonymous TypeReference subclass keeps the generic Map<String, String> type for
        // reading.
        Map<String, String> keys = mapper.fromJson("{\"7\":\"AAE=\",\"9\":\"AgM=\"}", new TypeReference<Map<String, String>>() {
        });
        // The unknown "unknown" array field is skipped and does not fail the read.
        List<KeyEntry> entries = mapper.fromJson("[{\"id\":3,\"key\":\"AAE=\",\"unknown\":[1]}]", new TypeReference<List<KeyEntry>>() {
        });

        // Writing the map gives back the same text with keys "7" then "9", so the read map keeps
        // the input order.
        assertEquals("{\"7\":\"AAE=\",\"9\":\"AgM=\"}", mapper.writeValueAsString(keys));
        assertEquals(3, entries.get(0).id);
        assertEquals("AAE=", entries.get(0).key);
    }

    @Test
    public void wrongShapesAndMalformedTextAreParseExceptions() {
        JsonMapper mapper = JsonMapper.getInstance();

        // A JSON array where an object is expected is reported as ParseException.
        assertThrows(ParseException.class, () -> mapper.fromJson("[\"m1\"]", SessionInfoDTO.class));
        // Text that ends after "mapId": is also reported as ParseException.
        assertThrows(ParseException.class, () -> mapper.fromJson("{\"mapId\":", SessionInfoDTO.class));
    }
}
