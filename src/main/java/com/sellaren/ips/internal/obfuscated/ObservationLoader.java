/*
 * Loads an observation set from settings and the last load result.
 */
package com.sellaren.ips.internal.obfuscated;

public interface ObservationLoader {
   ObservationSet load(ObservationSettings settings, LoadResult lastLoadResult) throws ObservationException;
}
