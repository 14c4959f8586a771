package com.sellaren.ips.internal.lib.dto

/**
 * A beacon setting's status. No code reads a value of it, so it declares none.
 */
enum class BeaconSettingStatusEnumDTO
