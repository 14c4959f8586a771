/*
 * Stands for a location source of unknown kind and keeps only a debug string. Its type is always
 * Unknown. Equality, hash code and toString depend on that string.
 */
package com.sellaren.ips.internal.obfuscated;

import org.jetbrains.annotations.NotNull;

/**
 * A location source of unknown type; writes nothing when serialized
 */
public final class SdkOutputUnknownLocationSource implements SdkOutput {
    @NotNull
    private final String debugInfo;

    @NotNull
    private final LocationSourceType sourceType;

    public SdkOutputUnknownLocationSource(@NotNull String debugInfo) {
        Intrinsics.checkParameterIsNotNull(debugInfo, "debugInfo");
        this.debugInfo = debugInfo;

        // Fixed for every instance, so equals and hashCode ignore it.
        this.sourceType = LocationSourceType.Unknown;
    }

    @Override
    @NotNull
    public LocationSourceType getSourceType() {
        return sourceType;
    }

    /**
     * Apart from the argument check, nothing is written, so the debug string never reaches the
     * JSON output.
     */
    @Override
    public void write(@NotNull JsonWriter jg) {
        Intrinsics.checkParameterIsNotNull(jg, "jg");
    }


    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;

        if (!(other instanceof SdkOutputUnknownLocationSource))
            return false;

        final SdkOutputUnknownLocationSource that = (SdkOutputUnknownLocationSource) other;
        // Two unknown sources are equal only when their debug strings match, even though both
        // report the same source type.
        return Intrinsics.areEqual(this.debugInfo, that.debugInfo);
    }

    @Override
    public int hashCode() {
        return this.debugInfo != null ? this.debugInfo.hashCode() : 0;
    }

    @NotNull
    @Override
    public String toString() {
        return "SdkOutputUnknownLocationSource(debugInfo=" +
                this.debugInfo + ')';
    }
}
