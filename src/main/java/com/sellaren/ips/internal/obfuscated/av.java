package com.sellaren.ips.internal.obfuscated;

import com.fasterxml.jackson.core.JsonLocation;
import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * Base of the JSON layer's exceptions. jackson-core's JsonProcessingException supplies the
 * message with its input location.
 */
public class av extends JsonProcessingException {

    protected av(String message, JsonLocation location, Throwable cause) {
        super(message, location, cause);
    }

    protected av(String message, JsonLocation location) {
        super(message, location);
    }

    /** The reader or writer that raised this, where one is known. */
    public Object b() {
        return null;
    }
}
