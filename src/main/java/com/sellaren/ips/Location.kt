package com.sellaren.ips

import java.util.Date

/**
 * One position fix. The floor is null where the source knows no floor (e.g. an Android location).
 */
data class Location(
        val latitude: Double,
        val longitude: Double,
        val floorId: FloorId?,
        val uncertaintyRadius: Double,
        val source: LocationSource,
        val time: Date
) {
    /**
     * Latitude, longitude and floor of this location.
     */
    val coordinates: Coordinates
        get() = Coordinates(latitude, longitude, floorId)
}
