/*
 * Value holder that splits zones into those a location is inside and those it is outside.
 * getActiveZones returns the inside set and getExitedZones returns the outside set. Equality and
 * hashing cover both sets.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Set;

public final class ZoneDetectionResult {
    private final Set<ZoneInternal> insideZones;
    private final Set<ZoneInternal> outsideZones;

    public ZoneDetectionResult(Set<ZoneInternal> insideZones, Set<ZoneInternal> outsideZones) {
        Intrinsics.checkParameterIsNotNull(insideZones, "insideZones");
        Intrinsics.checkParameterIsNotNull(outsideZones, "outsideZones");
        this.insideZones = insideZones;
        this.outsideZones = outsideZones;
    }

    public final Set<ZoneInternal> getActiveZones() {
        return this.insideZones;
    }

    public final Set<ZoneInternal> getExitedZones() {
        return this.outsideZones;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            // Two results match when both pairs of sets are equal, and set equality ignores order.
            return obj instanceof ZoneDetectionResult && Intrinsics.areEqual(this.insideZones, ((ZoneDetectionResult) obj).insideZones) && Intrinsics.areEqual(this.outsideZones, ((ZoneDetectionResult) obj).outsideZones);
        }

        return true;
    }

    public int hashCode() {
        Set<ZoneInternal> zones = this.insideZones;
        int result = zones != null ? zones.hashCode() : 0;
        zones = this.outsideZones;
        // With an inside-set hash of 3 and an outside-set hash of 4, the result is 3*31+4 = 97.
        return (result * 31 + (zones != null ? zones.hashCode() : 0));
    }

    public String toString() {
        StringBuilder builder = (new StringBuilder("ZoneDetectionResult(insideZones=")).append(this.insideZones).append(", ").append("outsideZones=").append(this.outsideZones).append(")");
        return builder.toString();
    }
}
