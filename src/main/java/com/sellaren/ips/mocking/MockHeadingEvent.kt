/*
 * Replayed event carrying a Heading, due delayMs milliseconds after the previous one.
 */
package com.sellaren.ips.mocking

import com.sellaren.ips.Heading

data class MockHeadingEvent(override val delayMs: Long, val heading: Heading) : MockPositioningEvent()
