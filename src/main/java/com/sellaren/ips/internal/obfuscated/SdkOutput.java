package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Serializable location source; each implementation reports one fixed source type.
 */
public interface SdkOutput extends JsonBindable {
    /**
     * The type of this {@link SdkOutput}
     */
    @NotNull
    LocationSourceType getSourceType();

    /**
     * Serializes the instance to JSON
     *
     * @param jg the JSON generator used to build the JSON for the current instance
     */
    void write(@NotNull JsonWriter jg) throws IOException;
}
