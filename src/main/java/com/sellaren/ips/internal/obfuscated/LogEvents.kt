package com.sellaren.ips.internal.obfuscated

import java.util.Date

/*
 * Data-log records of the SDK's own output and of the step sensors. Each writes its log time
 * ("logRecordTime") and its values; the data log wraps them with their LogEntryType code.
 */

internal fun JsonWriter.writeLogTime(meta: EventMetadata) {
    writeObjectFieldStart("logRecordTime")
    EventMetadata.Adapter().writeRecord(this, meta)
    writeEndObject()
}

/** Whether the SDK gives locations, as logged. */
enum class AvailabilityType {
    Available, NotAvailable
}

/** A location availability the SDK reported to the app. */
class AvailabilityEvent(val meta: EventMetadata, val availability: AvailabilityType) : TimedElement {
    override fun getRecordType() = LogEntryType.ANDROID_SDK_LOCATION_AVAILABILITY

    override fun writeTo(jg: JsonWriter) {
        jg.writeLogTime(meta)
        jg.writeStringField("availability", availability.name)
    }
}

/** A location source the SDK reported to the app. */
class SourceEvent(val meta: EventMetadata, val source: SdkOutput) : TimedElement {
    override fun getRecordType() = LogEntryType.ANDROID_SDK_LOCATION_SOURCE

    override fun writeTo(jg: JsonWriter) {
        jg.writeLogTime(meta)
        jg.writeObjectFieldStart("source")
        source.write(jg)
        jg.writeEndObject()
    }
}

/** A location the SDK reported to the app (the compass's HeadingEvent and the geo LocationEvent are other things). */
class SdkLocationEvent(val meta: EventMetadata, val latitude: Double, val longitude: Double, val floorId: SdkOutputFloorId?,
                       val uncertaintyRadius: Double, val source: SdkOutput, val time: Date) : TimedElement {
    override fun getRecordType() = LogEntryType.ANDROID_SDK_LOCATION

    override fun writeTo(jg: JsonWriter) {
        jg.writeLogTime(meta)
        jg.writeNumberField("latitude", latitude)
        jg.writeNumberField("longitude", longitude)
        floorId?.let { jg.writeStringField("floorId", it.value) }
        jg.writeNumberField("uncertaintyRadius", uncertaintyRadius)
        jg.writeObjectFieldStart("source")
        source.write(jg)
        jg.writeEndObject()
        jg.writeNumberField("time", time.time)
    }
}

/** A heading the SDK reported to the app. */
class SdkHeadingEvent(val meta: EventMetadata, val angle: Double, val time: Date) : TimedElement {
    override fun getRecordType() = LogEntryType.ANDROID_SDK_HEADING

    override fun writeTo(jg: JsonWriter) {
        jg.writeLogTime(meta)
        jg.writeNumberField("angle", angle)
        jg.writeNumberField("time", time.time)
    }
}

/** A change between high performance and power save. */
class PowerModeEvent(val meta: EventMetadata, val powerMode: PowerMode) : TimedElement {
    override fun getRecordType() = LogEntryType.ANDROID_PERFORMANCE_MODE

    override fun writeTo(jg: JsonWriter) {
        jg.writeLogTime(meta)
        jg.writeStringField("powerMode", powerMode.parsingName())
    }
}

/** A change of the app between foreground and background, as the app-state monitor saw it. */
class AppStateEvent(val meta: EventMetadata, val appState: AppState) : TimedElement {
    override fun getRecordType() = LogEntryType.ANDROID_APPLICATION_STATE

    override fun writeTo(jg: JsonWriter) {
        jg.writeLogTime(meta)
        jg.writeStringField("appState", appState.name)
    }
}

/** A reading of the step counter: steps since boot at a sensor time in nanoseconds. */
class StepCountEvent(val meta: EventMetadata, override val timestamp: Long, override val steps: Double) : StepEvent, TimedElement {
    override fun getRecordType() = LogEntryType.ANDROID_STEP_COUNTER

    override fun writeTo(jg: JsonWriter) {
        jg.writeLogTime(meta)
        jg.writeNumberField("timestamp", timestamp)
        jg.writeNumberField("steps", steps)
    }
}

/** A step the step detector sensor reported, at a sensor time in nanoseconds. */
class StepDetectedEvent(val meta: EventMetadata, val timestamp: Long, val value: Double) : TimedElement {
    override fun getRecordType() = LogEntryType.ANDROID_STEP_DETECTOR

    override fun writeTo(jg: JsonWriter) {
        jg.writeLogTime(meta)
        jg.writeNumberField("timestamp", timestamp)
        jg.writeNumberField("value", value)
    }
}
