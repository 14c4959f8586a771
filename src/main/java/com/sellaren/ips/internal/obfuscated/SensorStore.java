package com.sellaren.ips.internal.obfuscated;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The settings of the SDK, as a map file brings them: values by name. JSON: an object of names to
 * values ("settings" in a building map, settings.json in an slrt1 file).
 */
public class SensorStore {
    private final Map<String, String> values = new LinkedHashMap<>();

    public SensorStore() {
    }

    /** Sets this store's values to those of the other store. */
    public void copyFrom(SensorStore other) {
        values.clear();
        values.putAll(other.values);
    }

    void put(String name, String value) {
        values.put(name, value);
    }

    private boolean getBoolean(String name, boolean defaultValue) {
        String value = values.get(name);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    /** "enabled": whether the settings are in use; true unless a map says otherwise. */
    public boolean isEnabled() {
        return getBoolean("enabled", true);
    }

    /** "strictRadioIds": whether radio ids are mapped for the device's OS; true by default. */
    public boolean getRadioSettings() {
        return getBoolean("strictRadioIds", true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SensorStore && values.equals(((SensorStore) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "SensorStore" + values;
    }

    /** Reads settings from their JSON text. */
    public static final class Loader {
        private Loader() {
        }

        public static SensorStore parse(String json) throws IOException, ParseException {
            try (JsonReader reader = new JsonFactory().createReader(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)))) {
                reader.nextToken();
                return SettingsParser.parse(reader);
            }
        }
    }

    /** Writes settings as JSON text; each value is written as a string. */
    public static final class SettingsWriter {
        private SettingsWriter() {
        }

        public static String writeSettings(SensorStore settings, boolean setOnly) throws IOException {
            StringWriter out = new StringWriter();
            try (com.fasterxml.jackson.core.JsonGenerator generator = new com.fasterxml.jackson.core.JsonFactory().createGenerator(out)) {
                generator.writeStartObject();
                for (Map.Entry<String, String> entry : settings.values.entrySet()) {
                    generator.writeStringField(entry.getKey(), entry.getValue());
                }
                generator.writeEndObject();
            }
            return out.toString();
        }
    }
}
