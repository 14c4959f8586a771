package com.sellaren.ips.mocking

/**
 * One replayed event, delivered [delayMs] milliseconds after the previous one.
 */
abstract class MockPositioningEvent {
    abstract val delayMs: Long
}
