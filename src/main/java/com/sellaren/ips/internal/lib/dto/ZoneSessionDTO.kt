package com.sellaren.ips.internal.lib.dto

import com.sellaren.ips.internal.obfuscated.AppType
import com.sellaren.ips.internal.obfuscated.JsonConverter
import com.sellaren.ips.internal.tpp.com.fasterxml.jackson.annotation.JsonProperty

/**
 * One zone event posted to the zone service: the zone, the visit (one session id per visit), what
 * happened and the event's number within the visit, counted from 0.
 */
data class ZoneSessionDTO(@JsonProperty("zoneId") val zoneId: String,
                          @JsonProperty("sessionId") val sessionId: String,
                          @JsonProperty("type") val type: SessionEventType,
                          @JsonProperty("appType") val appType: AppType,
                          @JsonProperty("deviceOs") val deviceOs: DeviceOsDto,
                          @JsonProperty("version") val version: String,
                          @JsonProperty("eventIndex") val eventIndex: Int) {

    /**
     * Binds the generic JsonConverter to this DTO type.
     */
    class Converter : JsonConverter<ZoneSessionDTO>(ZoneSessionDTO::class.java)
}
