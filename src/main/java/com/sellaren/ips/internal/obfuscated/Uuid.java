package com.sellaren.ips.internal.obfuscated;

import java.util.Locale;

/** A beacon UUID written as 32 hex digits; two are equal whatever the case of their digits. */
public final class Uuid {
    private final String text;
    private final String value;

    /** Throws IllegalArgumentException unless text is 32 hex digits. */
    public Uuid(String text) {
        if (!text.matches("[0-9a-fA-F]{32}")) {
            throw new IllegalArgumentException("Not a UUID: " + text);
        }
        this.text = text;
        this.value = text.toUpperCase(Locale.ROOT);
    }

    /** The digits as given. */
    public String getText() {
        return text;
    }

    /** The digits in upper case. */
    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Uuid && value.equals(((Uuid) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return text;
    }
}
