package com.sellaren.ips.internal.obfuscated;

/** The state of a logged heading (its smallest form: the heading filter names no states). */
public enum HeadingStatus {
    UNKNOWN
}
