package com.sellaren.ips.internal.lib.dto

/** The operating system named in the zone events. */
enum class DeviceOsDto {
    ANDROID
}
