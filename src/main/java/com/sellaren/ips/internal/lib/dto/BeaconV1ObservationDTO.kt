/*
 * One beacon observation in V1 form: the inherited time, floor and application-state fields plus
 * uuid, major and minor identifiers. Unset numbers default to 0, and floor and state to null.
 */
package com.sellaren.ips.internal.lib.dto

import com.sellaren.ips.internal.tpp.com.fasterxml.jackson.annotation.JsonProperty

data class BeaconV1ObservationDTO(
        @JsonProperty("dataTime") override var dataTime: Long = 0,
        @JsonProperty("floorId") override var floorId: String? = null,
        @JsonProperty("applicationState") override var applicationState: String? = null,
        @JsonProperty("uuid") var uuid: String = "",
        @JsonProperty("major") var major: Int = 0,
        @JsonProperty("minor") var minor: Int = 0) : BeaconObservationDTO()
