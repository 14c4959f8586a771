/*
 * Notifies listeners of zone entries and exits and lists the current zones.
 */
package com.sellaren.ips

interface ZoneDetectionApi {
    fun addListener(listener: Listener): Subscription

    fun getCurrentZones(): List<Zone>

    interface Listener {
        fun onZoneEntered(zone: Zone)

        fun onZoneExited(zone: Zone)
    }
}
