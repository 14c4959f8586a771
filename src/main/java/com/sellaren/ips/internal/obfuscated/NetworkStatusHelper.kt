package com.sellaren.ips.internal.obfuscated

/**
 * Whether the device has a network connection, and a stream of its changes.
 */
interface NetworkStatusHelper {
    val networkStatusChanges: Observable<Boolean>

    /** Throws BuildException with the message when there is no connection. */
    fun checkConnected(message: String)

    fun isConnected(): Boolean
}
