package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * Reads the settings object of a map into a SensorStore; the reader stands on its START_OBJECT.
 * Each value is kept as its text; objects and arrays are skipped.
 */
public final class SettingsParser {
    private SettingsParser() {
    }

    public static SensorStore parse(JsonReader reader) throws IOException, ParseException {
        if (reader.getCurrentToken() != JsonToken.START_OBJECT) {
            throw new ParseException("Settings must be a JSON object.");
        }
        SensorStore settings = new SensorStore();
        while (reader.nextToken() != JsonToken.END_OBJECT) {
            String name = reader.getCurrentName();
            JsonToken token = reader.nextToken();
            if (token == JsonToken.START_OBJECT || token == JsonToken.START_ARRAY) {
                reader.skipChildren();
            } else {
                settings.put(name, reader.getText());
            }
        }
        return settings;
    }
}
