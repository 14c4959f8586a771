package com.sellaren.ips.internal.obfuscated;

/** A field's value could not be parsed into its type. */
public class FieldParseException extends ParseException {

    public FieldParseException(String message) {
        super(message);
    }
}
