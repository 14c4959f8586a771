package com.sellaren.ips

/**
 * A location computed on the downloaded map of [mapKey].
 */
data class SellarenLocationSource(val mapKey: MapKey, val debugInformation: DebugInformation?) : LocationSource() {
    data class DebugInformation(val mapVersionId: String?)
}
