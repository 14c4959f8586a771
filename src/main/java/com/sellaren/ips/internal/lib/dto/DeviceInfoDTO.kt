/*
 * Describes the device, the app type and the SDK version as a JSON object keyed by the
 * JsonProperty names. Every field is nullable and mutable.
 */
package com.sellaren.ips.internal.lib.dto

import com.sellaren.ips.internal.tpp.com.fasterxml.jackson.annotation.JsonProperty

/**
 * The JSON keys come from the annotations, so renaming a property does not change them.
 */
data class DeviceInfoDTO(@JsonProperty("phoneProduct") var phoneProduct: String?,
                         @JsonProperty("phoneFingerprint") var phoneFingerprint: String?,
                         @JsonProperty("sdkVersion") var sdkVersion: String?,
                         @JsonProperty("phoneModel") var phoneModel: String?,
                         @JsonProperty("phoneManufacturer") var phoneManufacturer: String?,
                         @JsonProperty("appType") var appType: String?,
                         @JsonProperty("deviceOs") var deviceOs: String?)
