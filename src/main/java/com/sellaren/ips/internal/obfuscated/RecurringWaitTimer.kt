/*
 * Runs a task repeatedly on the Default dispatcher, waiting the interval before each run; stop
 * cancels the loop and its scope, and a later start builds a fresh scope.
 */
package com.sellaren.ips.internal.obfuscated

import kotlin.Unit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RecurringWaitTimer(private val intervalSeconds: Double = 30*60.0) : Filter {

    private var scope: CoroutineScope? = null
    private var timerJob: Job? = null
    private var running = false

    override fun stop() {
        running = false
        timerJob?.cancel()
        scope?.cancel()
    }

    override fun start(task: () -> Unit) {
        if (intervalSeconds <= 0) return

        if (running) return
        running = true

        scope = CoroutineScope(Dispatchers.Default)

        timerJob?.cancel()
        timerJob = scope?.launch {
            while (running) {
                // The default of 30*60.0 seconds gives 1,800,000 ms, so the first run comes only
                // after a full interval.
                delay((intervalSeconds * 1000).toLong())
                task()
            }
        }
    }
}
