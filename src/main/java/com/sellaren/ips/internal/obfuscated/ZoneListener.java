/*
 * Callbacks for zone entry, zone exit and error reports.
 */
package com.sellaren.ips.internal.obfuscated;

public interface ZoneListener {
    void onError(ErrorType error);

    void onZoneEntered(ZoneInternal zone);

    void onZoneExited(ZoneInternal zone);
}
