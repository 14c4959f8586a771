package com.sellaren.ips.internal.obfuscated

import com.sellaren.ips.MapKey
import com.sellaren.ips.WayfindingApi

/**
 * The SDK's wayfinding: the positioning engine, the map keys and the loader of their building maps,
 * which hold the path network. The public API names no wayfinding operation yet.
 */
class WayfindingService(
        private val engine: PositioningProvider,
        private val mapKeys: List<MapKey>,
        private val wayfindingEngine: MapLoader
) : WayfindingApi
