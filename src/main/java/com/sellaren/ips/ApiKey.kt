package com.sellaren.ips

/**
 * The key the SDK is licensed with. It is given to the SDK through the configuration.
 */
data class ApiKey(val value: String)
