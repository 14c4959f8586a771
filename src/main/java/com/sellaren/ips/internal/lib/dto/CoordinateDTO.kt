package com.sellaren.ips.internal.lib.dto

import com.sellaren.ips.internal.tpp.com.fasterxml.jackson.annotation.JsonProperty

/** A corner of a polygon zone, in degrees. */
data class CoordinateDTO(@JsonProperty("latitude") val latitude: Double,
                         @JsonProperty("longitude") val longitude: Double)
