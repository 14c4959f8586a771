/*
 * One zone as given to zone listeners: its id and its external id.
 */
package com.sellaren.ips

data class Zone(val zoneId: String, val externalId: String)
