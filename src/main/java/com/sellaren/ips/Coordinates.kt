package com.sellaren.ips

/**
 * The position part of a [Location]: latitude, longitude and floor.
 */
data class Coordinates(val latitude: Double, val longitude: Double, val floorId: FloorId?)
