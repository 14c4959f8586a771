/*
 * Passes every BLE scan it receives, unchanged, to the onRadioScan method of the map data source
 * it was built with.
 */
package com.sellaren.ips.internal.obfuscated;

public final class BleScanDataForwarder implements BleScanMapUpdater
{
    private final MapDataSource<String> positioningMapDataSelector;
    
    public BleScanDataForwarder(final MapDataSource<String> positioningMapDataSelector) {
        Intrinsics.checkParameterIsNotNull(positioningMapDataSelector, "positioningMapDataSelector");
        this.positioningMapDataSelector = positioningMapDataSelector;
    }
    
    @Override
    public void onBleScan(final BleScan bleScan) {
        Intrinsics.checkParameterIsNotNull(bleScan, "bleScan");
        // There is no filtering or buffering here; the scan goes straight to the source on the
        // caller's thread.
        this.positioningMapDataSelector.onRadioScan(bleScan);
    }
}
