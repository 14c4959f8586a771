package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.Location;
import com.sellaren.ips.LocationAvailability;

import java.util.Set;

/**
 * A zone detection session: takes locations, fetches the zones of a map and keeps the zones the
 * device is in.
 */
public interface LocationSession {
    void onLocationChanged(Location location);

    void onLocationAvailabilityChanged(LocationAvailability locationAvailability);

    void fetchZones(String mapId);

    void stop();

    void removeListener(ZoneListener listener);

    Set<ZoneInternal> getZones();
}
