/*
 * Bridges the SDK's location feed to zone detection: location and availability updates, along with
 * the current floor id, are forwarded to a ZoneDetectionManager session created on start and torn
 * down on stop. The session reports zone entries, exits and load errors to a single ZoneListener,
 * which reposts them on the Handler taken from mainThreadHandler, so registered ZoneDetectionApi
 * listeners and the failure callback run there. Each session gets its own SdkHttpClient built from
 * apiKey and its own CoroutineScopeWrapper, which teardown cancels. Location fixes sent before
 * start are ignored.
 */
package com.sellaren.ips.internal

import android.os.Handler
import com.sellaren.ips.Location
import com.sellaren.ips.LocationAvailability
import com.sellaren.ips.Subscription
import com.sellaren.ips.Zone
import com.sellaren.ips.ZoneDetectionApi
import com.sellaren.ips.internal.obfuscated.CoroutineScopeWrapper
import com.sellaren.ips.internal.obfuscated.Diagnostics
import com.sellaren.ips.internal.obfuscated.ErrorType
import com.sellaren.ips.internal.obfuscated.HttpZoneProvider
import com.sellaren.ips.internal.obfuscated.Lifecycle2
import com.sellaren.ips.internal.obfuscated.ListenerRegistry
import com.sellaren.ips.internal.obfuscated.LocationSession
import com.sellaren.ips.internal.obfuscated.MainThreadHandler
import com.sellaren.ips.internal.obfuscated.NetworkStatusHelper
import com.sellaren.ips.internal.obfuscated.SdkHttpClient
import com.sellaren.ips.internal.obfuscated.ZoneDetectionManager
import com.sellaren.ips.internal.obfuscated.ZoneInternal
import com.sellaren.ips.internal.obfuscated.ZoneListener
import java.util.Collections

internal class ZoneDetectionImpl(private val networkStatusHelper: NetworkStatusHelper,
                                 private val mainThreadHandler: MainThreadHandler,
                                 private val onFailedToLoadDataCallback: () -> Unit,
                                 private val apiKey: String) : ListenerRegistry<ZoneDetectionApi.Listener>(), ZoneDetectionApi, Lifecycle2 {
    /**
     * Replaced by startSession on every start because teardown cancels it; the initial instance is
     * only cancelled if stop runs before any start.
     */
    private var zones = CoroutineScopeWrapper()
    private var activeSession: LocationSession? = null
    /**
     * Set by start and cleared by stop; it gates location fixes and keeps a repeated start from
     * creating a second session.
     */
    private var started = false
    /**
     * Kept across sessions, so a session started later begins on the last floor given.
     */
    private var floorId: String? = null

    fun updateLocation(location: Location) {
        // Fixes are forwarded only while started; before start or after stop they are ignored.
        if (started) {
            activeSession?.onLocationChanged(location)
        }
    }

    fun updateLocationAvailability(locationAvailability: LocationAvailability) {
        val session = activeSession
        if (session != null) {
            session.onLocationAvailabilityChanged(locationAvailability)
        }
    }

    fun setFloorId(floorId: String?) {
        // Only a changed value triggers a fetch: setFloorId("A") twice fetches once, and a change
        // to null is stored without fetching.
        if (this.floorId != floorId) {
            this.floorId = floorId
            if (floorId != null) {
                activeSession?.fetchZones(floorId)
            }
        }
    }

    private fun startSession(floorId: String?) {
        val sdkHttpClient = SdkHttpClient(apiKey)
        zones = CoroutineScopeWrapper()
        val session = ZoneDetectionManager(HttpZoneProvider(sdkHttpClient), zones, networkStatusHelper, sdkHttpClient, floorId)

        // The listener is attached before resume, so the session has its event sink from the
        // moment it runs.
        session.addListener(eventHandler)
        session.resume()

        activeSession = session
    }

    override fun addListener(listener: ZoneDetectionApi.Listener): Subscription {
        return subscribe(listener)
    }

    override fun start() {
        if (started) {
            return
        }

        started = true

        startSession(floorId)
    }

    override fun stop() {
        // Unguarded, so stop without a prior start still runs teardown, where the null-safe calls
        // skip the absent session.
        started = false

        teardown()
    }

    private fun teardown() {
        activeSession?.stop()
        activeSession?.removeListener(eventHandler)

        zones.cancel()
    }

    override fun getCurrentZones(): List<Zone> {
        val zones = activeSession?.zones
        // With no session the result is empty; a session holding two internal zones yields two
        // Zone objects carrying their zoneId and externalId, wrapped read-only.
        val zoneIds = zones?.map { Zone(it.zoneId, it.externalId) } ?: emptyList()
        return Collections.unmodifiableList(zoneIds)
    }

    private val eventHandler = object : ZoneListener {
        // Requires mainThreadHandler to be a HandlerDispatcher; otherwise the cast throws during
        // construction.
        private val handler: Handler = (mainThreadHandler as HandlerDispatcher).handler

        override fun onError(errorType: ErrorType?) {
            when (errorType) {
                ErrorType.MISSING_INTERNET_CONNECTION -> {
                    val priority = Diagnostics.INSTANCE.levels.warning
                    // Logs only when warning ranks at or above minLevel and minLevel is nonzero,
                    // so a minLevel of 0 silences this warning.
                    if (priority >= Diagnostics.INSTANCE.minLevel && Diagnostics.INSTANCE.minLevel != 0) {
                        Diagnostics.INSTANCE.logger.log(priority, Diagnostics.INSTANCE.tag,
                                "Failed to download ZoneDetection data due to missing internet connection. Will retry later.")
                    }
                    // The failure callback is posted to the handler rather than run on the
                    // session's calling thread.
                    handler.post { onFailedToLoadDataCallback() }
                }
                ErrorType.FAILED_SERVER_COMMUNICATION -> {
                    val priority = Diagnostics.INSTANCE.levels.warning
                    if (priority >= Diagnostics.INSTANCE.minLevel && Diagnostics.INSTANCE.minLevel != 0) {
                        Diagnostics.INSTANCE.logger.log(priority, Diagnostics.INSTANCE.tag,
                                "Failed to download ZoneDetection data. Will retry later.")
                    }
                    handler.post { onFailedToLoadDataCallback() }
                }
                // A null error type is ignored: nothing is logged and no callback is posted.
                null -> Unit
            }
        }

        override fun onZoneEntered(zone: ZoneInternal) {
            // Posting first means the public Zone is built and listeners are invoked on the
            // handler's thread.
            handler.post {
                addCallback { listener ->
                    listener.onZoneEntered(Zone(zone.zoneId, zone.externalId))
                    com.sellaren.ips.internal.obfuscated.Unit.INSTANCE
                }
            }
        }

        override fun onZoneExited(zone: ZoneInternal) {
            handler.post {
                addCallback { listener ->
                    listener.onZoneExited(Zone(zone.zoneId, zone.externalId))
                    com.sellaren.ips.internal.obfuscated.Unit.INSTANCE
                }
            }
        }
    }
}
