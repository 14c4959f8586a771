package com.sellaren.ips.internal.obfuscated

import android.content.Context
import android.location.LocationManager
import android.os.Build

/**
 * The device's BLE radio. Between start and stop, each added listener is scanned for and hears of
 * every advertisement seen, with its sender's address and signal strength, until it is removed.
 */
interface BluetoothScanner {

    fun createWakeLock(tag: String): WakeLockWrapper

    /** Whether scans can run now: Bluetooth on and location services on. */
    fun isEnabled(): Boolean

    val isBleSupported: Boolean

    fun start()

    fun stop()

    fun addListener(callback: ScanListener)

    fun removeListener(callback: ScanListener)

    interface ScanListener {
        /** One advertisement: the raw scan record and its RSSI in dBm. */
        fun onDeviceFound(metadata: EventMetadata, address: String, deviceType: Int, rssi: Int, scanRecord: ByteArray)
    }

    interface WakeLockWrapper {
        fun acquire()

        fun release()

        fun isHeld(): Boolean
    }
}

/** BLE scans find nothing while location services are off. */
fun Context.isLocationEnabled(): Boolean {
    val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return false
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        return locationManager.isLocationEnabled
    }
    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
}
