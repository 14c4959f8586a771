package com.sellaren.ips.internal.obfuscated;

import com.fasterxml.jackson.core.JsonProcessingException;

/** Writing JSON failed, e.g. a call out of place in the structure being written. */
public class JsonWriteException extends JsonProcessingException {

    public JsonWriteException(String message, Throwable cause) {
        super(message, null, cause);
    }
}
