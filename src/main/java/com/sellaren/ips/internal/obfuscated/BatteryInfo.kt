package com.sellaren.ips.internal.obfuscated

/**
 * The battery at one moment: charge in percent (-1 when unknown), and the BatteryManager status
 * and health codes. As a data-log record it is the battery status.
 */
class BatteryInfo(val meta: EventMetadata, val percentage: Int, val status: Int, val health: Int) : TimedElement {
    override fun getRecordType() = LogEntryType.ANDROID_BATTERY_STATUS

    override fun writeTo(jg: JsonWriter) {
        jg.writeLogTime(meta)
        jg.writeNumberField("percentage", percentage)
        jg.writeNumberField("status", status)
        jg.writeNumberField("health", health)
    }
}
