/*
 * Gives access to positioning, wayfinding and zone detection, starts and stops the SDK, and
 * reports errors to status listeners.
 */
package com.sellaren.ips

interface SellarenIPS {
    fun addStatusListener(statusListener: StatusListener): Subscription

    fun positioning(): PositioningApi

    fun wayfinding(): WayfindingApi

    fun zoneDetection(): ZoneDetectionApi

    fun start()

    fun stop()

    fun startAsForegroundService()

    fun startInForeground()

    interface StatusListener {
        fun onError(error: SellarenIPSError)
    }
}
