package com.sellaren.ips.internal.obfuscated;

/** A radio profile of the settings. No code reads a value of it, so it declares none. */
public enum RadioProfile {
}
