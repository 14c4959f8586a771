package com.sellaren.ips.internal.obfuscated;

/** Writing JSON failed, e.g. a call out of place in the structure being written. */
public class JsonWriteException extends av {

    public JsonWriteException(String message, Throwable cause) {
        super(message, null, cause);
    }
}
