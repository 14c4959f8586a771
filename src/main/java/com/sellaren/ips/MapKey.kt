package com.sellaren.ips

/**
 * Names one map (building) that the SDK may download and position on.
 */
data class MapKey(val value: String)
