/*
 * Builds and runs the indoor positioning SDK. The property initializers assemble the parts in
 * declaration order: a positioning engine (a mock engine when one is configured, otherwise a base
 * engine that may be wrapped with an Android fallback), zone detection, wayfinding and data
 * logging, and init then opens the SDK data session. start and stop hold the instance lock and
 * check the running flag, then bring the lifecycle manager, engine, app-state monitor, zone
 * detection and session tracker up or down. Engine callbacks go to a logging listener and, when
 * zone detection is enabled, to a listener that feeds zone detection. Engine errors are posted to
 * the main thread before they reach the status listeners.
 */
package com.sellaren.ips.internal

import android.app.Notification
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.sellaren.ips.AndroidLocationSource
import com.sellaren.ips.ApiKey
import com.sellaren.ips.Heading
import com.sellaren.ips.Location
import com.sellaren.ips.LocationAvailability
import com.sellaren.ips.LocationSource
import com.sellaren.ips.MapKey
import com.sellaren.ips.PositioningApi
import com.sellaren.ips.PositioningApi.Listener
import com.sellaren.ips.SellarenIPS
import com.sellaren.ips.SellarenIPS.StatusListener
import com.sellaren.ips.SellarenIPSError
import com.sellaren.ips.SellarenLocationSource
import com.sellaren.ips.Subscription
import com.sellaren.ips.WayfindingApi
import com.sellaren.ips.ZoneDetectionApi
import com.sellaren.ips.internal.obfuscated.AndroidSensorSource
import com.sellaren.ips.internal.obfuscated.AppState
import com.sellaren.ips.internal.obfuscated.AvailabilityEvent
import com.sellaren.ips.internal.obfuscated.AvailabilityType
import com.sellaren.ips.internal.obfuscated.CompositeMapLoader
import com.sellaren.ips.internal.obfuscated.ConnectivityMonitor
import com.sellaren.ips.internal.obfuscated.ConnectivityMonitor2
import com.sellaren.ips.internal.obfuscated.DataCollector
import com.sellaren.ips.internal.obfuscated.DataLogSink
import com.sellaren.ips.internal.obfuscated.DataLogger
import com.sellaren.ips.internal.obfuscated.DeviceInfoProvider
import com.sellaren.ips.internal.obfuscated.Lifecycle2
import com.sellaren.ips.internal.obfuscated.EventMetadata
import com.sellaren.ips.internal.obfuscated.SdkHeadingEvent
import com.sellaren.ips.internal.obfuscated.IndoorLocationSdk
import com.sellaren.ips.internal.obfuscated.LifecycleFactory
import com.sellaren.ips.internal.obfuscated.ListenerList
import com.sellaren.ips.internal.obfuscated.SdkLocationEvent
import com.sellaren.ips.internal.obfuscated.Logger
import com.sellaren.ips.internal.obfuscated.MapDataManager
import com.sellaren.ips.internal.obfuscated.MapLoader
import com.sellaren.ips.internal.obfuscated.PositioningProvider
import com.sellaren.ips.internal.obfuscated.PowerModeEvent
import com.sellaren.ips.internal.obfuscated.PowerMode
import com.sellaren.ips.internal.obfuscated.RecurringWaitTimer
import com.sellaren.ips.internal.obfuscated.SdkConfig
import com.sellaren.ips.internal.obfuscated.SdkOutput
import com.sellaren.ips.internal.obfuscated.SdkOutputAndroidLocationSource
import com.sellaren.ips.internal.obfuscated.SdkOutputFloorId
import com.sellaren.ips.internal.obfuscated.SdkOutputSellarenLocationSource
import com.sellaren.ips.internal.obfuscated.SdkOutputUnknownLocationSource
import com.sellaren.ips.internal.obfuscated.SensorStore
import com.sellaren.ips.internal.obfuscated.SensorStoreHolder
import com.sellaren.ips.internal.obfuscated.SessionTracker
import com.sellaren.ips.internal.obfuscated.SourceEvent
import com.sellaren.ips.internal.obfuscated.WayfindingService
import com.sellaren.ips.internal.obfuscated.SubscriptionsKt
import com.sellaren.ips.mocking.MockPositioningProvider

class SellarenIPSImpl(
        private val context: Context,
        private val configuration: Configuration
) : SellarenIPS, Lifecycle2 {
    /**
     * Mutable settings with defaults: error-level logging, no Android fallback and a 4000 ms
     * fallback interval. The whole object is also handed to DataCollector.
     */
    data class Configuration(
            var apiKey: ApiKey? = null,
            var enableZoneDetection: Boolean = false,
            var mockPositioningProvider: MockPositioningProvider? = null,
            var mapKeys: List<MapKey> = emptyList(),
            var logLevel: Int = Log.ERROR,
            var useAndroidFallback: Boolean = false,
            var androidFallbackIntervalMs: Long = 4000,
            var foregroundNotification: Notification? = null,
            var foregroundNotificationId: Int? = null
    )

    /**
     * Customer id derived from the API key, or empty when there is no key or the conversion
     * returns null. init only logs an error in that case, and construction goes on.
     */
    private val apiKeyId = configuration.apiKey?.let { ApiKeyConversionsKt.toCustomerIdOrNull(it) }.orEmpty()
    /**
     * Raw key value, or empty when there is no key. It is passed to the base engine and to
     * MapDataManager.
     */
    private val apiKeyValue = configuration.apiKey?.value.orEmpty()

    /**
     * Engines, zone detection and error forwarding all post their work to the main looper through
     * this dispatcher.
     */
    private val mainThreadExecutor = HandlerDispatcher(Handler(Looper.getMainLooper()))

    private val statusListeners = ListenerList<StatusListener>()

    private val sensorStore = SensorStore()

    /**
     * Built over the shared sensorStore. It receives app states, power modes and start/stop calls,
     * and it is passed to the base engine and to the data collector.
     */
    private val lifecycleManager = ComponentFactory(this.context, sensorStore).createBackend()

    // Forwards positioning updates to the data logger
    private val positioningListener = createLogListener()

    /**
     * Mock, hybrid or base engine. The same instance is returned by positioning(), drives
     * wayfinding and is read by ZoneDetectionListener.
     */
    private val positioningEngine = createPositioningEngine()

    /**
     * Routes app foreground and background changes into handleAppState. It is registered in start
     * and unregistered in stop.
     */
    private val locationProvider = AppStateMonitor { handleAppState(it) }

    // High Performance mode is DISABLED by default
    private var highPerformance = false

    private var currentEngine: PositioningEngine? = null

    /**
     * Construction throws NullPointerException when configuration.apiKey is null, because of the
     * non-null assertion. A data-load failure is reported to the status listeners as
     * FailedToLoadZoneDetectionData.
     */
    private val zoneDetection = ZoneDetectionImpl(
            networkStatusHelper = ConnectivityMonitor2(context),
            mainThreadHandler = mainThreadExecutor,
            onFailedToLoadDataCallback = { notifyZoneDetectionFailed() },
            apiKey = this.configuration.apiKey!!.value
    )

    private val wayfindingEngine: MapLoader = MapLoader(LifecycleFactory.NetworkClientBuilder(context).build(), IndoorLocationSdk.getLogger())

    private val wayfinding = WayfindingService(
            engine = positioningEngine,
            mapKeys = this.configuration.mapKeys,
            wayfindingEngine = wayfindingEngine
    )

    private var running = false

    /**
     * init attaches this to the engine only when zone detection is enabled.
     */
    private val zoneDetectionMapIdSynchronizer = ZoneDetectionListener()

    /**
     * terminate cancels every subscription collected here.
     */
    private val subscriptions = mutableListOf<Subscription>()

    private val sessionTracker = SessionTracker(context)

    /**
     * Runs after every property above it and before dataCollector. It records the version in
     * SdkConfig and starts the SDK session.
     */
    init {
        Logger.d { "Initializing" }
        SdkConfig.version = SdkVersion.getVersionInfo()
        if (apiKeyId.isEmpty())
            Logger.e { "API Key is invalid: ${configuration.apiKey?.value}" }

        if (configuration.enableZoneDetection)
            subscriptions += positioningEngine.addListener(zoneDetectionMapIdSynchronizer)

        initDataSession()
    }

    /**
     * Initialized after init, so IndoorLocationSdk.start has already run when this is built.
     */
    private val dataCollector = createDataLogger()

    /**
     * Stores the base engine in currentEngine. With useAndroidFallback, it returns a
     * HybridPositioningEngine that combines the base engine with an Android engine; otherwise it
     * returns the base engine cast to PositioningProvider.
     */
    private fun createEngine(statusListener: StatusListener): PositioningProvider {
        currentEngine = createBaseEngine(statusListener)
        return if (configuration.useAndroidFallback) {
            val androidEngine = createAndroidFallbackEngine()
            HybridPositioningEngine(currentEngine!! as PositioningProvider, androidEngine, mainThreadExecutor)
        } else {
            currentEngine!! as PositioningProvider
        }
    }

    /**
     * The mock engine gets its own zone-detection map provider, which is null when no map keys are
     * configured. This path does not assign currentEngine.
     */
    private fun createMockEngine(provider: MockPositioningProvider, statusListener: StatusListener) = MockPositioningEngine(
            provider,
            statusListener,
            mainThreadExecutor,
            createZoneDetectionEngine(),
    )

    // Positional: Java parameters take no names (customerId is apiKeyId, apiKey is apiKeyValue).
    private fun createBaseEngine(statusListener: StatusListener): PositioningEngine = PositioningApiFactory.INSTANCE.create(
            context,
            apiKeyId,
            apiKeyValue,
            configuration.mapKeys,
            statusListener,
            lifecycleManager,
            sensorStore,
            mainThreadExecutor,
            IndoorLocationSdk.getLogger()
    )

    /**
     * The positioningEngine lambda reads currentEngine each time it is invoked, not once at
     * construction. Each call to the sessionTracker lambda yields a new EventMetadata.
     */
    private fun createDataLogger(): DataCollector = DataCollector(
            sensorPipeline = AndroidSensorSource(context),
            sdkLogger = { DataLogger.getLogFile(context) },
            dataLogger = DataLogger.getInstance() as DataLogSink,
            positioningEngine = { currentEngine },
            configuration = configuration,
            powerMode = lifecycleManager,
            sessionTracker = { EventMetadata() },
            deviceInfo = DeviceInfoProvider.INSTANCE.createDeviceInfo(context)
    )

    private fun createLogListener() = PositioningLogListener()

    /**
     * A configured mock provider takes precedence over useAndroidFallback. The log listener is
     * added to whatever engine is returned, including a hybrid wrapper.
     */
    private fun createPositioningEngine(): PositioningProvider {
        val engineStatusListener = object : StatusListener {
            override fun onError(error: SellarenIPSError) {
                // Each error is posted to the main thread and handed to the listeners registered
                // when the post runs. The trailing Unit.INSTANCE is the lambda's result.
                mainThreadExecutor.post { statusListeners.forEach { it.onError(error) }; com.sellaren.ips.internal.obfuscated.Unit.INSTANCE }
            }
        }
        val mock = configuration.mockPositioningProvider
        return (if (mock != null)
            createMockEngine(mock, engineStatusListener)
        else
            createEngine(statusListener = engineStatusListener)).also { it.addListener(positioningListener) }
    }

    /**
     * Publishes the shared sensorStore through SensorStoreHolder before it builds the Android
     * engine, which polls at androidFallbackIntervalMs (4000 ms by default).
     */
    private fun createAndroidFallbackEngine(): PositioningProvider {
        SensorStoreHolder.setStore(sensorStore)
        return AndroidPositioningEngine(
                context,
                configuration.androidFallbackIntervalMs,
                mainThreadExecutor
        )
    }

    /**
     * Only the last map key selects the loader, while MapDataManager receives every key. For
     * example, keys [A, B] give a loader for B and a manager holding both A and B. With no keys it
     * returns null.
     */
    private fun createZoneDetectionEngine(): PositioningMapProvider? {
        return if (configuration.mapKeys.isNotEmpty())
            PositioningMapLoader(configuration.mapKeys.last(), MapDataManager(
                    apiKeyValue,
                    configuration.mapKeys.map { it.value },
                    ConnectivityMonitor2(context),
                    LifecycleFactory.NetworkClientBuilder(context).build(),
                    RecurringWaitTimer(),
            ), CompositeMapLoader(IndoorLocationSdk.getLogger())
            )
        else null
    }

    /**
     * Runs on the caller's thread, unlike engine errors, which are posted to the main thread.
     */
    private fun notifyZoneDetectionFailed() {
        statusListeners.forEach { it.onError(SellarenIPSError.FailedToLoadZoneDetectionData) }
    }

    /**
     * Called once, from init. releaseResources later calls IndoorLocationSdk.shutdown to end the
     * session.
     */
    private fun initDataSession() {
        val deviceId = DeviceInfoProvider.getDeviceId(context)
        val mapKeys = configuration.mapKeys.map { it.value }
        IndoorLocationSdk.start(apiKeyId, mapKeys, deviceId, SdkVersion.getVersion(), ConnectivityMonitor(context))
    }

    private fun releaseResources() {
        IndoorLocationSdk.shutdown()
    }

    /**
     * Logs the PowerModeEvent before applying the mode, so every change is recorded even if
     * applying it fails.
     */
    private fun setPowerMode(mode: PowerMode) {
        DataLogger.getInstance().log(PowerModeEvent(meta = EventMetadata(), powerMode = mode))
        lifecycleManager.setPowerMode(mode)

    }

    /**
     * The lifecycle manager sees every state. FOREGROUND and UNDEFINED resume the engine,
     * BACKGROUND pauses it, and any other value only reaches the lifecycle manager.
     */
    private fun handleAppState(state: AppState) {
        lifecycleManager.onAppState(state)
        when (state) {
            AppState.FOREGROUND,
            AppState.UNDEFINED -> positioningEngine.resume()
            AppState.BACKGROUND -> positioningEngine.pause()
            else -> Unit
        }
    }

    /**
     * Does nothing when the mode is already on. Otherwise it applies the mode at once, even before
     * start, and start applies it again.
     */
    fun enableHighPerformance() {
        if (highPerformance)
            return

        Logger.d { "Entering High Performance mode" }
        setPowerMode(PowerMode.HIGH_PERFORMANCE)
        highPerformance = true
    }

    /**
     * Mirrors enableHighPerformance. It returns to POWER_SAVE only when high performance was on.
     */
    fun disableHighPerformance() {
        if (!highPerformance)
            return

        Logger.d { "Exiting High Performance mode" }
        setPowerMode(PowerMode.POWER_SAVE)
        highPerformance = false
    }

    /**
     * Releases the engine, cancels the subscriptions, then shuts the SDK session down. It neither
     * checks running nor calls stop.
     */
    fun terminate() {
        Logger.d { "Terminating" }
        positioningEngine.release()
        subscriptions.forEach { it.unsubscribe() }
        releaseResources()
    }

    /**
     * Registers the provided [statusListener] for status updates.
     */
    override fun addStatusListener(statusListener: StatusListener): Subscription =
            SubscriptionsKt.toSubscription(statusListeners.add(statusListener))

    /**
     * Entrypoint to the positioning API.
     */
    override fun positioning(): PositioningApi = positioningEngine

    /**
     * Start the SDK.
     */
    override fun start() {
        // The lock serializes start and stop. A second start while running returns without doing
        // anything.
        synchronized(this) {
            if (running)
                return

            Logger.d { "Starting" }
            running = true

            // The lifecycle manager is started before the engine, and stop reverses this order.
            lifecycleManager.start()

            positioningEngine.start()
            locationProvider.register()
            if (configuration.enableZoneDetection)
                zoneDetection.start()

            sessionTracker.start()
            // Applies the power mode remembered from earlier toggles. For example,
            // enableHighPerformance followed by start gives HIGH_PERFORMANCE.
            setPowerMode(if (highPerformance) PowerMode.HIGH_PERFORMANCE else PowerMode.POWER_SAVE)
        }
    }

    /**
     * Always throws here. Foreground start is not handled by this class.
     */
    override fun startAsForegroundService() {
        throw UnsupportedOperationException("Only implemented in SellarenIPSProxy!")
    }

    override fun startInForeground() {
        throw UnsupportedOperationException("Only implemented in SellarenIPSProxy!")
    }

    /**
     * Stop the SDK.
     */
    override fun stop() {
        // The app-state monitor is unregistered first, so no later FOREGROUND event can call
        // resume on the stopped engine. Zone detection is stopped even when it was never
        // started.
        synchronized(this) {
            // Calling stop when not running does nothing, so repeated calls are harmless.
            if (!running)
                return

            Logger.d { "Stopping" }
            running = false

            locationProvider.unregister()

            // The lifecycle manager stops before the engine, which reverses the order used in
            // start.
            lifecycleManager.stop()

            positioningEngine.stop()
            zoneDetection.stop()
            sessionTracker.stop()
        }
    }

    /**
     * Entrypoint to the wayfinding API.
     */
    override fun wayfinding(): WayfindingApi = wayfinding

    override fun zoneDetection(): ZoneDetectionApi = zoneDetection

    /**
     * Keeps zone detection in step with the engine's availability, current map and locations.
     */
    private inner class ZoneDetectionListener : Listener() {
        override fun onLocationAvailabilityUpdated(locationAvailability: LocationAvailability) {
            zoneDetection.updateLocationAvailability(locationAvailability)
        }

        override fun onLocationUpdated(location: Location) {
            // The floor id comes from the registry's map info, not from the location. When there
            // is no map id, the floor is cleared and the location is not forwarded.
            val mapId = positioningEngine.getRegistry()?.mapInfo?.mapId
            zoneDetection.setFloorId(mapId)
            if (mapId != null)
                zoneDetection.updateLocation(location)
        }
    }

    /**
     * Captures the DataLogger instance once, at construction. Every callback becomes one logged
     * event with fresh EventMetadata.
     */
    private class PositioningLogListener : Listener() {
        private val logger = DataLogger.getInstance()

        private fun logAvailability(availability: LocationAvailability) {
            logger.log(AvailabilityEvent(EventMetadata(), availability.toAvailabilityType()))
        }

        private fun logHeading(heading: Heading): Unit = with(heading) {
            logger.log(SdkHeadingEvent(EventMetadata(), angle, time))
        }

        private fun logLocation(location: Location): Unit = with(location) {
            // The floor id is wrapped only when it is present. The source is converted through
            // toSourceType.
            logger.log(SdkLocationEvent(EventMetadata(), latitude, longitude, floorId?.let { SdkOutputFloorId(it.value) }, uncertaintyRadius, source.toSourceType(), time))
        }

        private fun logSource(source: LocationSource) {
            logger.log(SourceEvent(EventMetadata(), source.toSourceType()))
        }

        /**
         * Exhaustive over the two availability values, so a new value would stop this from
         * compiling.
         */
        private fun LocationAvailability.toAvailabilityType(): AvailabilityType = when (this) {
            LocationAvailability.Available -> AvailabilityType.Available
            LocationAvailability.NotAvailable -> AvailabilityType.NotAvailable
        }

        /**
         * Source types other than Sellaren and Android are logged by class name instead of failing.
         */
        private fun LocationSource.toSourceType(): SdkOutput = when (this) {
            is SellarenLocationSource -> {
                // Carries the map key value and the map version id, which is null when there is no
                // debug information.
                SdkOutputSellarenLocationSource(this.mapKey.value, debugInformation?.mapVersionId)
            }
            is AndroidLocationSource -> {
                SdkOutputAndroidLocationSource(this.providerName)
            }
            else -> {
                // For example, an unrecognized source class named Foo is logged as "Cannot handle
                // Foo".
                SdkOutputUnknownLocationSource("Cannot handle ${this.javaClass.simpleName}")
            }
        }

        override fun onHeadingUpdated(heading: Heading) {
            logHeading(heading)
        }

        override fun onLocationAvailabilityUpdated(locationAvailability: LocationAvailability) {
            logAvailability(locationAvailability)
        }

        override fun onLocationSourceUpdated(locationSource: LocationSource) {
            logSource(locationSource)
        }

        override fun onLocationUpdated(location: Location) {
            logLocation(location)
        }
    }
}
