package com.sellaren.ips.internal.lib.dto

import com.sellaren.ips.internal.tpp.com.fasterxml.jackson.annotation.JsonProperty

/**
 * The device-session service's answer to a session start: the session id, whether to upload
 * locations and Wi-Fi, at what intervals (milliseconds), and the checksum that must equal the
 * timestamp the request carried.
 */
data class DeviceResponseDTO(@JsonProperty("deviceSessionId") val deviceSessionId: String?,
                             @JsonProperty("logLocation") val logLocation: Boolean,
                             @JsonProperty("logWifi") val logWifi: Boolean,
                             @JsonProperty("locUpdateInterval") val locUpdateInterval: Int,
                             @JsonProperty("wifiUpdateInterval") val wifiUpdateInterval: Int,
                             @JsonProperty("checksum") val checksum: Long)
