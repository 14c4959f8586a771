package com.sellaren.ips.internal.obfuscated

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * A coroutine scope for one zone session, and the context its network calls run in. A failed
 * child does not cancel its siblings; cancel() ends them all once those already launched (the exit
 * events that stopping the session sends) are done.
 */
class CoroutineScopeWrapper {
    val context: CoroutineContext = Dispatchers.IO

    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    fun cancel() {
        val launched = scope.coroutineContext.job.children.toList()
        scope.launch {
            launched.joinAll()
            scope.cancel()
        }
    }
}
