package com.sellaren.ips.internal.obfuscated;

/** The observations an ObservationLoader loads. */
public class ObservationSet {
}
