package com.sellaren.ips.internal.obfuscated;

/** A map file reader gave up on its input (e.g. its iteration limit was hit). */
public class ParseException2 extends av {

    public ParseException2(String message) {
        super(message, null);
    }
}
