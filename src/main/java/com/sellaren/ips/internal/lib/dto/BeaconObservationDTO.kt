package com.sellaren.ips.internal.lib.dto

/**
 * Base of the beacon observations sent in a [BeaconObservationsDTO].
 */
abstract class BeaconObservationDTO {
    abstract var dataTime: Long
    abstract var floorId: String?
    abstract var applicationState: String?
}
