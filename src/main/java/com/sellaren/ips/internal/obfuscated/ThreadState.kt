package com.sellaren.ips.internal.obfuscated

import kotlin.coroutines.CoroutineContext

/**
 * The values that the thread context elements of [context] returned when they were updated, in
 * fold order: each write of [oldValue] stores the next one; after [start], each read returns the
 * next one, so a second fold in the same order hands every element its own value.
 */
internal class ThreadState(val context: CoroutineContext, n: Int) {
    private val values = arrayOfNulls<Any?>(n)
    private var index = 0

    var oldValue: Any?
        get() = values[index++]
        set(value) {
            values[index++] = value
        }

    fun start() {
        index = 0
    }
}
