/*
 * Reports one stay in a zone to the server: an Entered event when the stay starts, a StillInside
 * event every ten minutes while it lasts, and an Exited event once it ends. Each event carries the
 * same random session ID and an increasing event index, and is posted only when the network helper
 * reports a connection. sessionStarted must come before sessionEnded, since ending cancels the
 * repeating job that starting creates.
 */
package com.sellaren.ips.internal.obfuscated

import com.sellaren.ips.internal.lib.dto.DeviceOsDto
import com.sellaren.ips.internal.lib.dto.SessionEventType
import com.sellaren.ips.internal.lib.dto.ZoneSessionDTO
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID

class ZoneSession(
    val zoneId: String,
    private val mapId: String,
    private val coroutineScopeWrapper: CoroutineScopeWrapper,
    private val networkStatusHelper: NetworkStatusHelper,
    private val httpClient: HttpApiClient
) {

    /**
     * A unique identifier for the zone session.
     */
    private val sessionId =  UUID.randomUUID().toString()

    /**
     * A boolean indicating whether the session is still in progress or not.
     */
    private var inside = true

    private suspend fun postSessionData(type:SessionEventType) {
        val endPoint = "/api/v1/buildings/${mapId}/zones/${zoneId}/events"
        val appType = SdkConfig.sdkType
        val version = SdkConfig.getVersionString()
        // Post-increment means the Entered event takes index 0 and each later event takes the next
        // number, because the first StillInside post waits a full timeout.
        val eventIndex = eventCounter++
        val zoneSession = ZoneSessionDTO(zoneId, sessionId, type,appType, DeviceOsDto.ANDROID, version,eventIndex)
        val json = ZoneSessionDTO.Converter().serialize(zoneSession)
        withContext(coroutineScopeWrapper.context) {

            if (!networkStatusHelper.isConnected()) {
                // Without a connection the event is not sent and is not queued for later.
                return@withContext Result.Error(ErrorType.MISSING_INTERNET_CONNECTION)
            }
            try { httpClient.postJson(endPoint, json) } catch (e: Exception) { Result.Error(ErrorType.FAILED_SERVER_COMMUNICATION) }
        }
    }

    private suspend fun sessionStillInside() {
        while (inside) {
            delay(SESSION_TIMEOUT_IN_MS)
            postSessionData(SessionEventType.StillInside)
        }
    }

    /**
     * The job for managing the session's asynchronous operations.
     */
    private var sessionJob: Job? = null

    fun sessionStarted() {
            sessionJob = coroutineScopeWrapper.scope.launch { sessionStillInside() }
            coroutineScopeWrapper.scope.launch { postSessionData(SessionEventType.Entered) }
    }

    fun sessionEnded(){
        inside = false
        coroutineScopeWrapper.scope.launch {
            // Waiting for the repeating job to finish before posting means no StillInside post is
            // still running when Exited is sent.
            sessionJob?.cancelAndJoin()
            postSessionData(SessionEventType.Exited)
        }
    }

    companion object {
        /**
         * The interval at which the session sends updates to the server, in milliseconds.
         */
        private const val SESSION_TIMEOUT_IN_MS = 600000L
    }

    /**
     * A counter for events that occur within the session.
     */
    private var eventCounter = 0
}
