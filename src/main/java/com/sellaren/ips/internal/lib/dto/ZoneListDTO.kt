package com.sellaren.ips.internal.lib.dto

import com.sellaren.ips.internal.tpp.com.fasterxml.jackson.annotation.JsonProperty

/** The zones of one building: {"zones": [...]}. */
data class ZoneListDTO(@JsonProperty("zones") val zones: List<ZoneDTO>?)
