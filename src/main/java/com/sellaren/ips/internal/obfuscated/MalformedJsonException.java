package com.sellaren.ips.internal.obfuscated;

/** The JSON does not have the structure an adapter reads (e.g. no object where one must start). */
public class MalformedJsonException extends ParseException {

    public MalformedJsonException(String message) {
        super(message);
    }
}
