package com.sellaren.ips.internal.obfuscated

import com.sellaren.ips.internal.PositioningEngine
import com.sellaren.ips.internal.SellarenIPSImpl
import java.io.File

/**
 * What a data collection of the device's sensor, radio and location records draws on: the sensors,
 * the SDK's log file, the data log, the positioning engine and configuration of the SDK, its power
 * mode, the metadata of each record and the device. The SDK builds one and starts none.
 */
class DataCollector(
        private val sensorPipeline: AndroidSensorSource,
        private val sdkLogger: () -> File?,
        private val dataLogger: DataLogSink,
        private val positioningEngine: () -> PositioningEngine?,
        private val configuration: SellarenIPSImpl.Configuration,
        private val powerMode: Backend,
        private val sessionTracker: () -> EventMetadata,
        private val deviceInfo: DeviceInfo
)
