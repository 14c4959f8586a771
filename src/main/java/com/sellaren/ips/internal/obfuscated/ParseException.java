package com.sellaren.ips.internal.obfuscated;

import com.fasterxml.jackson.core.JsonProcessingException;

/** JSON that is well formed but not what the reader expects. */
public class ParseException extends JsonProcessingException {

    public ParseException(String message) {
        super(message, null, null);
    }
}
