/*
 * Replayed event that changes the reported LocationAvailability after delayMs milliseconds.
 */
package com.sellaren.ips.mocking

import com.sellaren.ips.LocationAvailability

data class MockLocationAvailabilityEvent(override val delayMs: Long, val locationAvailability: LocationAvailability) : MockPositioningEvent()
