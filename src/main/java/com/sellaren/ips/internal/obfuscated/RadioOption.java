package com.sellaren.ips.internal.obfuscated;

/** A radio option of the settings. No code reads a value of it, so it declares none. */
public enum RadioOption {
}
