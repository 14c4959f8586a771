/*
 * Adds nothing to BleScanListener; it gives a type to the scan consumer that PositioningEngine
 * builds from its map data source.
 */
package com.sellaren.ips.internal.obfuscated;

public interface BleScanMapUpdater extends BleScanListener {
}
