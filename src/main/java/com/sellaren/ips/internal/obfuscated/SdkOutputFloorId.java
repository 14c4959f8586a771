/*
 * Wraps a floor ID string as a value object whose equality and hash code follow that string alone.
 */
package com.sellaren.ips.internal.obfuscated;

import org.jetbrains.annotations.NotNull;

/**
 * ID of a floor.
 */
public final class SdkOutputFloorId {

    @NotNull
    private final String value;

    public SdkOutputFloorId(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;

        if (!(other instanceof SdkOutputFloorId))
            return false;

        final SdkOutputFloorId that = (SdkOutputFloorId) other;
        return Intrinsics.areEqual(this.value, that.value);
    }

    @Override
    public int hashCode() {
        // The null branch only yields 0; the constructor already guards value, so it holds the
        // string's hash in practice.
        return this.value != null ? this.value.hashCode() : 0;
    }

    @NotNull
    @Override
    public String toString() {
        return "SdkOutputFloorId(value=" + value + ")";
    }

}
