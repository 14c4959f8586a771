package com.sellaren.ips

/**
 * A location from the Android location provider named [providerName].
 */
data class AndroidLocationSource(val providerName: String) : LocationSource()
