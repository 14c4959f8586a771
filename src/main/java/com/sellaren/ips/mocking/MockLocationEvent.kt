/*
 * Replayed event that delivers a Location after delayMs milliseconds, compared by value.
 */
package com.sellaren.ips.mocking

import com.sellaren.ips.Location

data class MockLocationEvent(override val delayMs: Long, val location: Location) : MockPositioningEvent()
