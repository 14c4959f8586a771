/*
 * Immutable zone record pairing a zone's ids, floor, two version ids and active flag with the
 * geometry used for detection. Every field except the flag must be non-null at construction.
 * Equality and hashing cover all eight fields, geometry included.
 */
package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.FloorId;

public final class ZoneInternal {
    /**
     * The server's sellarenId as text; HttpZoneProvider also uses the same text as the map's
     * GeometryId key.
     */
    private final String zoneId;
    /**
     * Filled through String.valueOf in HttpZoneProvider, so a null id from the server arrives as
     * the text "null".
     */
    private final String externalId;
    private final String buildingId;
    private final FloorId floorId;
    private final String sliVersionId;
    private final String slnrVersionId;
    /**
     * Stored and compared but not read by ZoneDetector, which tests every zone regardless of it.
     */
    private final boolean isActive;
    /**
     * ZoneDetector calls contains and excludes on this to place the zone inside or outside.
     */
    private final Geofence2 geometry;

    public ZoneInternal(String zoneId, String externalId, String buildingId, FloorId floorId, String sliVersionId, String slnrVersionId, boolean isActive, Geofence2 geometry) {
        Intrinsics.checkParameterIsNotNull(zoneId, "zoneId");
        Intrinsics.checkParameterIsNotNull(externalId, "externalId");
        Intrinsics.checkParameterIsNotNull(buildingId, "buildingId");
        Intrinsics.checkParameterIsNotNull(floorId, "floorId");
        Intrinsics.checkParameterIsNotNull(sliVersionId, "sliVersionId");
        Intrinsics.checkParameterIsNotNull(slnrVersionId, "slnrVersionId");
        Intrinsics.checkParameterIsNotNull(geometry, "geometry");
        this.zoneId = zoneId;
        this.externalId = externalId;
        this.buildingId = buildingId;
        this.floorId = floorId;
        this.sliVersionId = sliVersionId;
        this.slnrVersionId = slnrVersionId;
        this.isActive = isActive;
        this.geometry = geometry;
    }

    public final String getZoneId() {
        return this.zoneId;
    }

    public final String getExternalId() {
        return this.externalId;
    }

    public final Geofence2 getGeometry() {
        return this.geometry;
    }

    public boolean equals(Object other) {
        if (this != other) {
            // Because geometry is compared too, whether two copies of a zone match in
            // ZoneDetector's set operations depends on how Geofence2 defines equals.
            return other instanceof ZoneInternal && Intrinsics.areEqual((Object) this.zoneId, (Object) ((ZoneInternal) other).zoneId) && Intrinsics.areEqual((Object) this.externalId, (Object) ((ZoneInternal) other).externalId) && Intrinsics.areEqual((Object) this.buildingId, (Object) ((ZoneInternal) other).buildingId) && Intrinsics.areEqual(this.floorId, ((ZoneInternal) other).floorId) && Intrinsics.areEqual((Object) this.sliVersionId, (Object) ((ZoneInternal) other).sliVersionId) && Intrinsics.areEqual((Object) this.slnrVersionId, (Object) ((ZoneInternal) other).slnrVersionId) && this.isActive == ((ZoneInternal) other).isActive && Intrinsics.areEqual(this.geometry, ((ZoneInternal) other).geometry);
        }

        return true;
    }

    public int hashCode() {
        String text = this.zoneId;
        int zoneIdHash = text != null ? text.hashCode() : 0;
        text = this.externalId;
        int externalIdHash = text != null ? text.hashCode() : 0;
        text = this.buildingId;
        int buildingIdHash = text != null ? text.hashCode() : 0;
        FloorId floor = this.floorId;
        int floorIdHash = floor != null ? floor.hashCode() : 0;
        text = this.sliVersionId;
        int sliVersionIdHash = text != null ? text.hashCode() : 0;
        text = this.slnrVersionId;
        int slnrVersionIdHash = text != null ? text.hashCode() : 0;
        // The flag contributes 1 when active and 0 otherwise.
        int activeHash = this.isActive ? 1 : 0;
        Geofence2 zoneGeometry = this.geometry;
        // Fields are folded in declaration order with multiplier 31: for example, partial hashes 2
        // and 3 give 2*31+3 = 65 before the next field is added. Overflow simply wraps.
        return ((((((((((zoneIdHash * 31 + externalIdHash) * 31 + buildingIdHash) * 31 + floorIdHash) * 31 + sliVersionIdHash) * 31 + slnrVersionIdHash) * 31) + activeHash) * 31 + (zoneGeometry != null ? zoneGeometry.hashCode() : 0))));
    }

    public String toString() {
        // Lists every field by name, geometry last.
        StringBuilder builder = (new StringBuilder("ZoneInternal(")).append("zoneId=").append(this.zoneId).append(", ").append("externalId=").append(this.externalId).append(", ").append("buildingId=").append(this.buildingId).append(", ").append("floorId=").append(this.floorId).append(", ").append("sliVersionId=").append(this.sliVersionId).append(", ").append("slnrVersionId=").append(this.slnrVersionId).append(", ").append("isActive=").append(this.isActive).append(", ").append("geometry=").append(this.geometry).append(")");
        return builder.toString();
    }
}
