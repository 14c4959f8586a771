package com.sellaren.ips.internal.lib.dto

import com.sellaren.ips.internal.tpp.com.fasterxml.jackson.annotation.JsonProperty

/**
 * The map-key pointer info: where the current map file of a map key lies. A new version of a map
 * comes at a new URL, so the URL also names the version. The file's extension (slrt1, sln or slr)
 * tells its format.
 */
data class MapKeyPointerInfoWithUrlsDTO(@JsonProperty("mapKey") var mapKey: String?,
                                        @JsonProperty("mapUrl") var mapUrl: String?)
