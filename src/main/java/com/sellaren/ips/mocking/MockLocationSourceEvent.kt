/*
 * Replayed event that switches the reported LocationSource after delayMs milliseconds.
 */
package com.sellaren.ips.mocking

import com.sellaren.ips.LocationSource

data class MockLocationSourceEvent(override val delayMs: Long, val locationSource: LocationSource) : MockPositioningEvent()
