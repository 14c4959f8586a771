/*
 * Errors passed to status listeners: Bluetooth, map-data and zone-data failures.
 */
package com.sellaren.ips

enum class SellarenIPSError {
    BLENotAvailable,
    BLENotEnabled,
    FailedToLoadMapData,
    FailedToLoadMapDataDueToNoInternetConnection,
    FailedToLoadZoneDetectionData
}
