package com.sellaren.ips.internal.obfuscated

/** One field of a BLE advertisement, parsed from its type code and data. */
interface AdvertisementField
