/*
 * Maps the radio ids of a radio map to integer uids and back, using two hash maps that are filled
 * together. Building from a container numbers its radio ids in order, while reading JSON keeps the
 * uids that the file gives. The JSON adapter fills a container and a uid list, validate checks
 * that the quantities field was read, and build pairs the two lists by position. write walks the
 * container and emits each radio id with its uid and device OS.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The radio ids of a radio map numbered in order (their serialization uids), so that map files
 * can name a radio by its uid. JSON: {"quantities": [{"uid": 0, "id": "<radio id>", "deviceOs":
 * "ANDROID"}, ...]}, where deviceOs is left out for radio ids without one.
 */
public final class QuantityInfo implements JsonBindable, QuantityIndexMapper {
    private final QuantityContainer container;
    private final Map<Integer, RadioId> radioIdsByUid = new HashMap<>();
    private final Map<RadioId, Integer> uidsByRadioId = new HashMap<>();

    /** Numbers the container's radio ids 0, 1, 2... in its order. */
    public QuantityInfo(QuantityContainer container) {
        this.container = container;
        int uid = 0;
        for (RadioId radioId : container) {
            add(uid++, radioId);
        }
    }

    /**
     * Pairs the i-th uid with the i-th entry of container.toList(), so the uid list must be in the
     * order that list returns.
     */
    private QuantityInfo(QuantityContainer container, List<Integer> uids) {
        this.container = container;
        List<RadioId> radioIds = container.toList();
        for (int i = 0; i < uids.size(); i++) {
            add(uids.get(i), radioIds.get(i));
        }
    }

    /**
     * Keeps the two maps as inverses of each other. If a uid or a radio id comes twice, the later
     * pairing replaces the earlier one in that map.
     */
    private void add(int uid, RadioId radioId) {
        radioIdsByUid.put(uid, radioId);
        uidsByRadioId.put(radioId, uid);
    }

    /** Null for a uid that names no radio id. */
    @Override
    public RadioId toRadioId(SerializationId quantityIndex) {
        return radioIdsByUid.get(quantityIndex.getUid());
    }

    /** Throws IllegalArgumentException for a radio id that is not in the map. */
    @Override
    public SerializationId toQuantityIndex(RadioId radioId) {
        // With a container of [a, b, c], b maps to 1, so this returns SerializationId(1).
        Integer uid = uidsByRadioId.get(radioId);
        if (uid == null) {
            throw new IllegalArgumentException("Radio id not in the radio map: " + radioId);
        }
        return new SerializationId(uid);
    }

    public QuantityContainer getContainer() {
        return container;
    }

    public static class QuantityInfoJsonAdapter extends JsonAdapter<QuantityInfo> {
        private QuantityContainer container;
        private List<Integer> uids;

        @Override
        public void validate() throws BuildException {
            // The container stays null when no quantities field was read. An empty array still
            // passes, as an empty map.
            if (container == null) {
                throw new MissingFieldException("quantities field is missing");
            }
        }

        @Override
        public QuantityInfo build() {
            return new QuantityInfo(container, uids);
        }

        @Override
        public JsonAdapter<QuantityInfo> newAdapter() {
            return new QuantityInfoJsonAdapter();
        }

        @Override
        public void write(JsonWriter writer, QuantityInfo info) throws IOException {
            writer.writeArrayFieldStart("quantities");
            for (RadioId radioId : info.container) {
                writer.writeStartObject();
                // The uid is the one stored in the map, so uids read from a file are written back
                // unchanged, gaps included.
                writer.writeNumberField("uid", info.uidsByRadioId.get(radioId).intValue());
                writer.writeStringField("id", radioId.getIdString());
                DeviceOs deviceOs = info.container.get(radioId).getConfig().getDeviceOs();
                if (deviceOs != null) {
                    writer.writeStringField("deviceOs", deviceOs.getValue());
                }
                writer.writeEndObject();
            }
            writer.writeEndArray();
        }

        @Override
        public boolean readField(String field, JsonReader reader) throws IOException, BuildException, ParseException {
            // Returning false leaves every other field to the caller.
            if (!"quantities".equals(field)) {
                return false;
            }
            container = new QuantityContainer();
            uids = new ArrayList<>();
            // Works only if the reader is on the array's opening token, so that each nextToken
            // here lands on an element's START_OBJECT or on END_ARRAY.
            while (reader.nextToken() != JsonToken.END_ARRAY) {
                Integer uid = null;
                String id = null;
                DeviceOs deviceOs = null;
                while (reader.nextToken() != JsonToken.END_OBJECT) {
                    String name = reader.getCurrentName();
                    // Moves from the field name to its value. skipChildren then passes over a
                    // nested object or array under an unknown field.
                    reader.nextToken();
                    if ("uid".equals(name)) {
                        uid = reader.getIntValue();
                    } else if ("id".equals(name)) {
                        id = reader.getText();
                    } else if ("deviceOs".equals(name)) {
                        deviceOs = DeviceOs.fromValue(reader.getText());
                    } else {
                        reader.skipChildren();
                    }
                }
                // uid and id are required; deviceOs is optional.
                if (uid == null || id == null) {
                    throw new MissingFieldException("uid or id field of a quantity is missing");
                }
                QuantityEntry entry = QuantityEntry.create(RadioId.parseAny(id));
                // A missing deviceOs leaves the entry's OS null, which makes it pass through the
                // OS mappings.
                entry.setDeviceOs(deviceOs);
                container.put(entry);
                uids.add(uid);
            }
            return true;
        }
    }
}
