package com.sellaren.ips.compat

import com.sellaren.ips.FloorId
import com.sellaren.ips.PositioningApi

interface PositioningApiCompat : PositioningApi {
    /**
     * The floor number of [floorId], or null where the engine cannot tell it.
     */
    fun getFloorNr(floorId: FloorId): Int?
}
