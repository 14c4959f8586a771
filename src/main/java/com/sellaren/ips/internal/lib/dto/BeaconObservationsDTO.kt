/*
 * Carries a batch of beacon observations together with session info, device info and the device
 * send time, each a nullable JSON property defaulting to null.
 */
package com.sellaren.ips.internal.lib.dto

import com.sellaren.ips.internal.obfuscated.JsonConverter
import com.sellaren.ips.internal.tpp.com.fasterxml.jackson.annotation.JsonProperty

data class BeaconObservationsDTO(@JsonProperty("sessionInfo") var sessionInfo: SessionInfoDTO? = null,
                                 @JsonProperty("deviceInfo") var deviceInfo: DeviceInfoDTO? = null,
                                 @JsonProperty("sentDeviceTime") var sentDeviceTime: Long? = null,
                                 @JsonProperty("observations") var observations: List<BeaconObservationDTO>? = null) {

    /**
     * Nested, so callers reach it as BeaconObservationsDTO.Converter.
     */
    class Converter : JsonConverter<BeaconObservationsDTO>(BeaconObservationsDTO::class.java)
}
