package com.sellaren.ips.internal.obfuscated;

/** One observation an ObservationFactory makes. */
public interface Observation<T> {
}
