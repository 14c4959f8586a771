package com.sellaren.ips.internal.obfuscated;

/** A Base64 alphabet with its padding and line length; jackson-core's Base64Variant does the work. */
public final class Base64Variant {
    private final com.fasterxml.jackson.core.Base64Variant variant;

    public Base64Variant(String name, String alphabet, boolean usesPadding, char paddingChar, int maxLineLength) {
        variant = new com.fasterxml.jackson.core.Base64Variant(name, alphabet, usesPadding, paddingChar, maxLineLength);
    }

    public Base64Variant(Base64Variant base, String name, int maxLineLength) {
        variant = new com.fasterxml.jackson.core.Base64Variant(base.variant, name, maxLineLength);
    }

    public Base64Variant(Base64Variant base, String name, boolean usesPadding, char paddingChar, int maxLineLength) {
        variant = new com.fasterxml.jackson.core.Base64Variant(base.variant, name, usesPadding, paddingChar, maxLineLength);
    }

    /** The bytes encoded, without surrounding quotes. */
    public String a(byte[] input) {
        return variant.encode(input);
    }
}
