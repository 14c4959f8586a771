/*
 * Mutable holder for the fields attached to every log event: customer id, map keys, device id and
 * SDK version. IndoorLocationSdk creates one with placeholders and fills it in start.
 * SdkGrayLogger reads it each time it builds a message, so changes apply to later events.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class GrayLoggerContext {
    @NotNull
    private String customerId;
    @NotNull
    private String deviceId;
    /**
     * Kept as given, without copying; the logger joins its entries into one string per event.
     */
    @NotNull
    private List<String> mapKeys;
    @NotNull
    private String sdkVersion;

    @NotNull
    public final List<String> getMapKeys() {
        return this.mapKeys;
    }

    public final void setCustomerId(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.customerId = str;
    }

    public final void setMapKeys(@NotNull List<String> list) {
        Intrinsics.checkParameterIsNotNull(list, "<set-?>");
        this.mapKeys = list;
    }

    @NotNull
    public final String getCustomerId() {
        return this.customerId;
    }

    public final void setDeviceId(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.deviceId = str;
    }

    @NotNull
    public final String getDeviceId() {
        return this.deviceId;
    }

    public final void setSdkVersion(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.sdkVersion = str;
    }

    @NotNull
    public final String getSdkVersion() {
        return this.sdkVersion;
    }

    public GrayLoggerContext() {
        // Passes mask 15 (binary 1111), so every field starts as "<unknown>", and the map keys
        // become a one-element list holding that text.
        this(null, null, null, null, 15, null);
    }

    public GrayLoggerContext(@NotNull List<String> mapKeys, @NotNull String customerId, @NotNull String deviceId, @NotNull String sdkVersion) {
        Intrinsics.checkParameterIsNotNull(mapKeys, "mapKeys");
        Intrinsics.checkParameterIsNotNull(customerId, "customerId");
        Intrinsics.checkParameterIsNotNull(deviceId, "deviceId");
        Intrinsics.checkParameterIsNotNull(sdkVersion, "sdkVersion");
        this.mapKeys = mapKeys;
        this.customerId = customerId;
        this.deviceId = deviceId;
        this.sdkVersion = sdkVersion;
    }

    // Each set bit in the mask replaces the matching argument with "<unknown>".
    public GrayLoggerContext(List list, String str, String str2, String str3, int i, DefaultConstructorMarker marker) {
        // Bit values are 1 for map keys, 2 for customer id, 4 for device id and 8 for SDK version.
        // For example, mask 6 keeps the given map keys and SDK version and replaces the customer
        // and device ids.
        this((i & 1) != 0 ? CollectionsKt.listOf("<unknown>") : list, (i & 2) != 0 ? "<unknown>" : str, (i & 4) != 0 ? "<unknown>" : str2,
                (i & 8) != 0 ? "<unknown>" : str3);
    }
}
