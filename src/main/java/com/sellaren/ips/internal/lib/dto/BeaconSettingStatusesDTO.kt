/*
 * Holds a BeaconSettingStatusEnumDTO status for each of four beacon message settings named by the
 * JSON keys. Each field is nullable, defaults to null, and @JvmField exposes it as a plain Java
 * field.
 */
package com.sellaren.ips.internal.lib.dto

import com.sellaren.ips.internal.tpp.com.fasterxml.jackson.annotation.JsonProperty

data class BeaconSettingStatusesDTO(
        @JvmField @JsonProperty("iosWakeUpMessageStatus") var iosWakeUpMessageStatus: BeaconSettingStatusEnumDTO? = null,
        @JvmField @JsonProperty("ibeaconMessageStatus") var ibeaconMessageStatus: BeaconSettingStatusEnumDTO? = null,
        @JvmField @JsonProperty("rotatingIdStatus") var rotatingIdStatus: BeaconSettingStatusEnumDTO? = null,
        @JvmField @JsonProperty("nameMessageStatus") var nameMessageStatus: BeaconSettingStatusEnumDTO? = null)
