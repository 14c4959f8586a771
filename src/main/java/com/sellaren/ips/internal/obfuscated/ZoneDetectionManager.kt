package com.sellaren.ips.internal.obfuscated

import com.sellaren.ips.Location
import com.sellaren.ips.LocationAvailability
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ZoneDetectionManager class is responsible for managing zone detection and handling zone-related events.
 *
 * @property geometryHandler Used for fetching the zones of a map.
 * @property coroutineScopeWrapper A CoroutineScopeWrapper instance to manage coroutine scopes.
 * @property networkStatusHelper A NetworkStatusHelper instance to check network connectivity.
 * @property location The current location of the user as a Location object, or null if not available.
 * @property mapId The current map ID, or null if not set.
 * @property enabled A boolean indicating if the ZoneDetectionManager is enabled or not.
 * @property retryDelaysMs A list of long values representing the delay between fetches of the zones.
 */
internal class ZoneDetectionManager(
    private val geometryHandler: ZoneProvider,
    private val coroutineScopeWrapper: CoroutineScopeWrapper,
    private val networkStatusHelper: NetworkStatusHelper,
    private val httpClient: SdkHttpClient,
    private var mapId: String?,
    sdkLifetimeSeconds: Long = 30*60*1000L,
) : LocationSession {

    /**
     * Index 0 is the wait after a successful fetch or after the retries run out. Indices 1 to 4
     * are the 5, 10, 20 and 30 s waits after failures.
     */
    private val retryDelaysMs = listOf(sdkLifetimeSeconds, 5_000L, 10_000L, 20_000L, 30_000L)
    private val maxRetryIndex = retryDelaysMs.size - 1

    private val listeners = mutableListOf<ZoneListener>()
    private var fetchJob: Job? = null

    private var locationAvailability : LocationAvailability? = null
    private var location: Location? = null
    private var enabled = false


    /**
     * Index of the delay before the next fetch of zones. It is reset to 0 after a successful fetch
     * or after the last delay has been used.
     */
    private fun nextRetryIndex(
        result: Result<ErrorType, Map<GeometryId, ZoneInternal>>,
        retryIndex: Int
    ): Int {
        // Consecutive failures move the index 0→1→2→3→4. A failure at index 4 wraps to 0, so the
        // long wait follows the last retry.
        return if (ResultUtils.isSuccess(result) || retryIndex >= maxRetryIndex) 0 else retryIndex + 1
    }

    /**
     * Handle the result of fetching geometry. If the fetch is successful, update the zones map.
     * If it fails, notify listeners of the error.
     */
    private fun handleResult(result: Result<ErrorType, Map<GeometryId, ZoneInternal>>) {
        when (result) {
            is Result.Success -> {
                // The new zones replace the old map rather than merging into it, so zones missing
                // from the new download disappear. On error the previous zones stay in use.
                zonesByKey.clear()
                zonesByKey.putAll(result.value)
            }
            is Result.Error -> notifyError(result.value)
        }
    }

    private fun notifyError(error: ErrorType) = listeners.forEach { it.onError(error) }
    private fun notifyZoneEntered(zone: ZoneInternal?) = listeners.forEach { it.onZoneEntered(zone) }
    private fun notifyZoneExited(zone: ZoneInternal?) = listeners.forEach { it.onZoneExited(zone) }

    /**
     * The current map of zones.
     */
    private val zonesByKey = mutableMapOf<GeometryId, ZoneInternal>()


    /**
     * The zones detected as active in the last update.
     */
    private var activeZones = mutableSetOf<ZoneInternal>()

    /**
     * A map of ZoneSession instances for each zone, keyed by their respective zone IDs.
     */
    private val sessionsByZoneId = mutableMapOf<String, ZoneSession>()


    /**
     * Update the list of active zones and notify listeners of zone enter/exit events.
     */
    private fun updateZones() {

        val detection =  ZoneDetector.instance.detectZones(
            location,
            locationAvailability,
            zonesByKey,
            this.activeZones
        )

        // With no map ID, no session is started and no enter event is sent. Exits below are still
        // handled.
        mapId?.let{mapId ->

            detection.activeZones.forEach { zone ->
                if (!sessionsByZoneId.containsKey(zone.zoneId)) {
                    val session = ZoneSession(
                        zone.zoneId,
                        mapId,
                        coroutineScopeWrapper,
                        networkStatusHelper,
                        httpClient
                    )
                    session.sessionStarted()
                    sessionsByZoneId[zone.zoneId] = session
                    notifyZoneEntered(zone)
                }
            }
        }



        // Only zones that have a session get an exit event, so every exit pairs with an earlier
        // enter.
        detection.exitedZones.forEach { zone ->
            if (sessionsByZoneId.containsKey(zone.zoneId)) {
                val session = sessionsByZoneId[zone.zoneId]
                session?.sessionEnded()
                sessionsByZoneId.remove(zone.zoneId)
                notifyZoneExited(zone)
            }
        }
        // This set is passed back to the detector on the next update.
        this.activeZones.clear()
        this.activeZones.addAll(detection.activeZones)
        this.zones.clear()
        // Holds only zones with an open session that are still present in the latest download.
        this.zones.addAll(this.sessionsByZoneId.values.mapNotNull{ session ->
            zonesByKey[GeometryId(session.zoneId)]
        })
    }


    /**
     * The zones that currently have an active session.
     */
    private val zones = mutableSetOf<ZoneInternal>()


    /**
     * Download the zones of the given map, failing when there is no internet connection.
     */

    private suspend fun downloadZones(mapId: String): Result<ErrorType, Map<GeometryId, ZoneInternal>> =
        withContext(coroutineScopeWrapper.context) {
            if (!networkStatusHelper.isConnected()) {
                return@withContext Result.Error(ErrorType.MISSING_INTERNET_CONNECTION)
            }
            geometryHandler.fetchZones(mapId)
        }

    /**
     * Download the zones repeatedly while enabled, waiting between downloads according to the retry delays.
     */
    private suspend fun fetchZonesContinuously(mapId: String) {

        var retryIndex = 0

        // The flag is checked only between downloads. After setEnabled(false) the loop ends once
        // the current delay finishes, unless the job is cancelled.
        while (enabled) {
            val result = downloadZones(mapId)
            handleResult(result)
            retryIndex = nextRetryIndex(result, retryIndex)
            // The first download runs at once. Each later one waits the delay chosen by the
            // previous result.
            delay(retryDelaysMs[retryIndex])
        }
    }

    /**
     * Returns the current list of active zones detected by the ZoneDetectionManager
     */
    override fun getZones() = zones

    /**
     * Callback method called when the user's location changes. Updates the internal location variable
     * and calls updateZones() to refresh the list of active zones.
     */
    override fun onLocationChanged(location: Location) {
        this.location = location
        if(isEnabled()){
            // Until a download succeeds there is nothing to detect against. The location is still
            // kept for the next update.
            if(zonesByKey.isEmpty()) return
            updateZones()
        }
    }

    override fun onLocationAvailabilityChanged(locationAvailability: LocationAvailability) {
        this.locationAvailability = locationAvailability
    }

    /**
     * Remove a ZoneListener from the listeners list.
     */
    override fun removeListener(listener: ZoneListener) {
        listeners.remove(listener)
    }

    /**
     * Fetch zones from the SDK and start fetching process.
     */
    override fun fetchZones(mapId: String) {
        // Offline as well the loop starts: its downloads fail with MISSING_INTERNET_CONNECTION
        // and are retried, so the zones load once the network is back.
        this.mapId = mapId
        // Cancelling before launching keeps at most one fetch loop running.
        fetchJob?.cancel()
        fetchJob = coroutineScopeWrapper.scope.launch {
            fetchZonesContinuously(mapId)
        }
    }

    /**
     * Set the enabled state of the ZoneDetectionManager.
     */
    fun setEnabled(value: Boolean) {
        // This does not start or stop fetching by itself. Use resume and stop for that.
        enabled = value
    }

    fun isEnabled() = enabled


    /**
     * Resume zone detection and start fetching process.
     */
    fun resume(){
        setEnabled(true)
        // If no map ID was ever set, resume only enables detection.
        mapId?.let {
            fetchZones(it)
        }
    }

    override fun stop(){
        // A final detection runs with no position. Any zones it reports as exited get their
        // sessions ended and exit events sent.
        location = null
        updateZones()
        setEnabled(false)
        fetchJob?.cancel()
    }

    fun addListener(listener: ZoneListener) {
        listeners.add(listener)
    }
}
