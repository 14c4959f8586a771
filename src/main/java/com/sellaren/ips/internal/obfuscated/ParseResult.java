package com.sellaren.ips.internal.obfuscated;

/** What a context makes of a value offered to it. */
public enum ParseResult {
    NONE
}
