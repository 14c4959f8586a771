package com.sellaren.ips.internal.obfuscated;

/** An observation could not be made or loaded. */
public class ObservationException extends Exception {
}
