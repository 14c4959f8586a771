package com.sellaren.ips

/**
 * Returned when a listener is added; [unsubscribe] removes it again.
 */
interface Subscription {
    fun unsubscribe()
}
