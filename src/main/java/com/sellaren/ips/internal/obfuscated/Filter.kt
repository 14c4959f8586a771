package com.sellaren.ips.internal.obfuscated

import kotlin.Unit

/**
 * A timer that runs a task again and again until stopped.
 */
interface Filter {
    fun start(task: () -> Unit)

    fun stop()
}
