package com.sellaren.ips.mocking

/**
 * Supplies the events that mock positioning replays, one call per event.
 */
interface MockPositioningProvider {
    fun yieldNextMockPositioningEvent(): MockPositioningEvent
}
