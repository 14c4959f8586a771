package com.sellaren.ips.internal.obfuscated;

/** What observations to make or load. */
public class ObservationSettings {
}
