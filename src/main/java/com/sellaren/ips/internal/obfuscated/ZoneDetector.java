/*
 * Shared stateless detector that sorts the known zones for one location fix into an inside set and
 * an outside set. A fix not from a SellarenLocationSource puts every zone outside. A fix with an
 * uncertainty radius above 5 keeps the caller's current zones. Any other fix is tested against
 * each zone's geometry. The result is a ZoneDetectionResult.
 */
package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.Location;
import com.sellaren.ips.LocationAvailability;
import com.sellaren.ips.SellarenLocationSource;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import kotlin.collections.SetsKt;

public final class ZoneDetector {
    public static final ZoneDetector instance = new ZoneDetector();

    private ZoneDetector() {
    }

    /**
     * A missing location or availability is handled like a location whose source is not a
     * SellarenLocationSource. Both cases build the same result from all known zones.
     */
    public final ZoneDetectionResult detectZones(Location currentLocation, LocationAvailability locationAvailability, Map<GeometryId, ZoneInternal> zones, Set<ZoneInternal> currentZones) {
        Intrinsics.checkParameterIsNotNull(zones, "zones");
        Intrinsics.checkParameterIsNotNull(currentZones, "currentZones");
        if (currentLocation != null && locationAvailability != null) {
            Object source = currentLocation.getSource();
            if (!(source instanceof SellarenLocationSource)) {
                Set insideZonesResult = SetsKt.emptySet();
                Set allZones = CollectionsKt.toSet(zones.values());
                return new ZoneDetectionResult(insideZonesResult, allZones);
            } else if (currentLocation.getUncertaintyRadius() > (double) 5.0F) {
                // Too uncertain to decide: keep the current zones, all others count as outside.
                Set allZones = CollectionsKt.toSet(zones.values());
                // subtract yields the known zones not in currentZones. A current zone that is no
                // longer in the map still stays in the inside set.
                return new ZoneDetectionResult(currentZones, CollectionsKt.subtract((Iterable) allZones, (Iterable) currentZones));
            } else {
                // LinkedHashSet keeps the map's iteration order in both results.
                LinkedHashSet currentZonesResult = new LinkedHashSet();
                LinkedHashSet outsideZonesResult = new LinkedHashSet();
                Iterator<Map.Entry<GeometryId, ZoneInternal>> entryIterator = zones.entrySet().iterator();

                while (entryIterator.hasNext()) {
                    Map.Entry<GeometryId, ZoneInternal> entry = entryIterator.next();
                    ZoneInternal zone = entry.getValue();
                    // A zone whose geometry neither contains nor excludes the point lands in
                    // neither set. The coordinates are converted again for each test.
                    if (zone.getGeometry().contains(ApiTypeConverter.toInternalCoordinates(currentLocation.getCoordinates()))) {
                        currentZonesResult.add(zone);
                    } else if (zone.getGeometry().excludes(ApiTypeConverter.toInternalCoordinates(currentLocation.getCoordinates()))) {
                        outsideZonesResult.add(zone);
                    }
                }

                return new ZoneDetectionResult((Set) currentZonesResult, (Set) outsideZonesResult);
            }
        } else {
            LocationAvailability defaultAvailability = LocationAvailability.Available;
            Set currentZonesResult = SetsKt.emptySet();
            Set allZones = CollectionsKt.toSet(zones.values());
            return new ZoneDetectionResult(currentZonesResult, allZones);
        }
    }
}
