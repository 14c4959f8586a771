/*
 * Creates one observation from settings and the last load result.
 */
package com.sellaren.ips.internal.obfuscated;

public interface ObservationFactory {
   Observation<?> create(ObservationSettings settings, LoadResult lastLoadResult) throws ObservationException;
}
