/*
 * Three alert levels, adding HIDDEN to warning and error.
 */
package com.sellaren.ips.internal.obfuscated;

public enum AlertLevel {
    WARNING,
    ERROR,
    HIDDEN
}
