package com.sellaren.ips.internal.obfuscated;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GELF 1.1 JSON: version, host, short_message, full_message (left out when null), and every
 * entry of the message's two field maps as "_" + name.
 */
public final class GelfJsonEncoder implements GelfEncoder {

    @Override
    public byte[] encode(GelfMessage message) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("version", "1.1");
        json.put("host", message.host);
        json.put("short_message", message.shortMessage);
        json.put("full_message", message.fullMessage);
        putFields(json, message.additionalFields);
        putFields(json, message.fields);
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void putFields(JSONObject json, Map<String, Object> fields) throws JSONException {
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            json.put("_" + field.getKey(), JSONObject.wrap(field.getValue()));
        }
    }

    /** Calls the callback once per buffered message, at most bufferLength times, while running is set. */
    @Override
    public void encode(Callback callback, int bufferLength, AtomicBoolean running) throws Exception {
        for (int i = 0; i < bufferLength && running.get(); i++) {
            callback.call();
        }
    }
}
