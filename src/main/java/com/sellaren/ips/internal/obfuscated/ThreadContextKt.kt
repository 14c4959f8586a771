/*
 * Applies every ThreadContextElement in a coroutine context to the current thread and later undoes
 * it. updateThreadContext returns a token that must be passed to restoreThreadContext along with
 * the same context. The token is a marker when there are no elements, the single element's own old
 * value when there is one, or a ThreadState folded over all elements when there are several. The
 * private classes supply the fold operations through the bound references below.
 */
package com.sellaren.ips.internal.obfuscated

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

private val countElementKey = CountElement.instance::accumulate
private val threadContextFinderKey = ThreadContextFinder.instance::findElement
private val threadStateUpdaterKey = ThreadStateUpdater.instance::updateState
private val threadStateRestorerKey = ThreadStateRestorer.instance::restoreState

private class CountElement {
    companion object {
        val instance = CountElement()
    }

    fun accumulate(count: Any?, element: CoroutineContext.Element): Any? {
        // Starting from 0, the first element replaces the count with itself, because 0 fails
        // takeIf. The second turns that non-Int into 1 plus 1, giving 2, and each later element
        // adds 1. Other elements leave the count unchanged.
        return if (element is ThreadContextElement<*>) (count as? Int ?: 1).takeIf { it != 0 }?.plus(1) ?: element else count
    }
}

private class ThreadContextFinder {
    companion object {
        val instance = ThreadContextFinder()
    }

    /**
     * Keeps the first ThreadContextElement met in fold order.
     */
    fun findElement(found: ThreadContextElement<*>?, element: CoroutineContext.Element): ThreadContextElement<*>? {
        return if (found != null) found else element as? ThreadContextElement<*>
    }
}

private class ThreadStateRestorer {
    companion object {
        val instance = ThreadStateRestorer()
    }

    @Suppress("UNCHECKED_CAST")
    fun restoreState(state: ThreadState, element: CoroutineContext.Element): ThreadState {
        if (element is ThreadContextElement<*>) {
            (element as ThreadContextElement<Any?>).restoreThreadContext(state.context, state.oldValue)
        }

        return state
    }
}

private class ThreadStateUpdater {
    companion object {
        val instance = ThreadStateUpdater()
    }

    fun updateState(state: ThreadState, element: CoroutineContext.Element): ThreadState {
        if (element is ThreadContextElement<*>) {
            state.oldValue = with(element) { updateThreadContext(state.context) }
        }

        return state
    }
}

private val zero = ZeroMarker("ZERO")

fun countThreadContextElements(context: CoroutineContext): Any {
    return context.fold<Any?>(0, countElementKey)!!
}

@Suppress("UNCHECKED_CAST")
fun updateThreadContext(context: CoroutineContext, countOrElement: Any?): Any? {
    val counted = countOrElement ?: countThreadContextElements(context)
    return when {
        // No thread context elements: nothing to update
        counted === 0 -> zero
        counted is Int -> context.fold(ThreadState(context, counted), threadStateUpdaterKey)
        else -> (counted as ThreadContextElement<Any?>).updateThreadContext(context)
    }
}

@Suppress("UNCHECKED_CAST")
fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    when {
        oldState === zero -> return
        oldState is ThreadState -> {
            oldState.start()
            context.fold(oldState, threadStateRestorerKey)
        }
        else -> {
            // Reached when the token came from the single-element path, so the first element found
            // is that element.
            val element = context.fold<ThreadContextElement<*>?>(null, threadContextFinderKey) as ThreadContextElement<Any?>
            element.restoreThreadContext(context, oldState)
        }
    }
}
