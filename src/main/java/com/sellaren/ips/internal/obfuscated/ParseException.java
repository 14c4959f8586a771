package com.sellaren.ips.internal.obfuscated;

/** JSON that is well formed but not what the reader expects. */
public class ParseException extends av {

    public ParseException(String message) {
        super(message, null);
    }
}
