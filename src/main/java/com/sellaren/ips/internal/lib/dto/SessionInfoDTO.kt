/*
 * Names a map, a customer and a map version as a JSON object; any field may be null.
 */
package com.sellaren.ips.internal.lib.dto

import com.sellaren.ips.internal.tpp.com.fasterxml.jackson.annotation.JsonProperty

data class SessionInfoDTO(@JsonProperty("mapId") var mapId: String?,
                          @JsonProperty("customerId") var customerId: String?,
                          @JsonProperty("mapVersionId") var mapVersionId: String?)
