/*
 * Wraps a non-null string identifier; equality and hashing depend on that string alone, and
 * toString prints it inside SLGeometryId(...).
 */
package com.sellaren.ips.internal.obfuscated;

public final class GeometryId {
    private final String geometryId;

    public GeometryId(String geometryId) {
        // Passing null throws at construction, so the stored string is never null.
        Intrinsics.checkParameterIsNotNull(geometryId, "geometryId");
        this.geometryId = geometryId;
    }

    @Override
    public String toString() {
        return "SLGeometryId(geometryId=" + this.geometryId + ")";
    }

    @Override
    public int hashCode() {
        String str = this.geometryId;
        if (str != null) {
            return str.hashCode();
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof GeometryId) && Intrinsics.areEqual((Object) this.geometryId, (Object) ((GeometryId) obj).geometryId);
        }
        return true;
    }
}
