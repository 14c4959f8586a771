/*
 * Picks Bluetooth LE scan filters by display state. While any display is not off, a single empty
 * filter is used, which matches every advertisement. When all displays are off, only
 * advertisements with the two service UUIDs built in the companion pass.
 */
package com.sellaren.ips.internal.obfuscated

import android.bluetooth.le.ScanFilter
import android.content.Context
import android.hardware.display.DisplayManager
import android.os.ParcelUuid
import android.view.Display
import java.util.UUID

internal class ScanFilterProvider(private val context: Context) {
    private val defaultFilters: List<ScanFilter> = listOf(ScanFilter.Builder().build())
    private val displayOffFilters: List<ScanFilter> = ScanFilterProvider.serviceUuids.map {
        ScanFilter.Builder().setServiceUuid(it).build()
    }

    fun getScanFilters() = if (isDisplayOn()) defaultFilters else displayOffFilters

    private fun isDisplayOn(): Boolean {
        val dm = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        // if at least one display is not in STATE_OFF, we consider the device interactive
        for (display in dm.displays) {
            if (display.state != Display.STATE_OFF) {
                return true
            }
        }
        return false
    }

    companion object ServiceUuids {
        val serviceUuidBase = 65097L
        private val serviceUuidMask = 65194L

        private val serviceUuids = listOf(serviceUuidBase.toParcelUuid(), serviceUuidMask.toParcelUuid())

        /**
         * Puts high in the upper 32 bits and ORs low into the lower ones. low must be below 2^32,
         * or it overwrites bits of high.
         */
        private fun combineHalves(high: Long, low: Long) = high shl 32 or low

        // Expands a 16-bit service UUID into the Bluetooth base UUID
        fun Long.toParcelUuid() = ParcelUuid(UUID(this shl 32 or 0x1000L, combineHalves(2147483776L, 1604007163L)))
    }
}
