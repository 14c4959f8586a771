package com.sellaren.ips.internal.obfuscated;

import com.fasterxml.jackson.core.util.Separators;

/** The separators pretty-printed JSON puts between names, values and entries. */
public class JsonFormatter extends Separators {

    /** ':' between name and value, ',' between entries. */
    public static JsonFormatter defaults() {
        return new JsonFormatter();
    }
}
