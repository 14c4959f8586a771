package com.sellaren.ips.internal.obfuscated

import kotlin.Unit

/** The device's own step counter. start hands each new count to onStepCount until stop. */
interface StepCounterApi {
    fun start(onStepCount: (StepEvent) -> Unit)

    fun stop()
}
