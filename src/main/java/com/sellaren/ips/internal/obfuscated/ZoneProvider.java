/*
 * Source of zones for a map id, returned as a success map or an ErrorType.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Map;

public interface ZoneProvider {
    Result<ErrorType, Map<GeometryId, ZoneInternal>> fetchZones(String mapId);
}
