package com.sellaren.ips.internal.obfuscated

/** A reading of the device's step counter: the steps counted since boot, at a sensor time in nanoseconds. */
interface StepEvent {
    val timestamp: Long
    val steps: Double
}
