package com.sellaren.ips

/**
 * Names one floor of a map. Two ids are equal when their values are equal.
 */
data class FloorId(val value: String)
