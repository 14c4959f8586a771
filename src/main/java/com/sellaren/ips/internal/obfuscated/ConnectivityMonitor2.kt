/*
 * Reports network connectivity both on demand and as a stream that emits a fresh status each time
 * the system sends a connectivity broadcast. checkConnected turns a missing connection into a
 * BuildException that carries the caller's message.
 */
package com.sellaren.ips.internal.obfuscated

import android.content.Context
import android.net.ConnectivityManager

internal class ConnectivityMonitor2(private val context: Context) : NetworkStatusHelper {
    companion object ConnectivityMonitorFactory

    override val networkStatusChanges: Observable<Boolean> by lazy {
        observeConnectivity()
    }

    private fun observeConnectivity(): Observable<Boolean> {
        return BroadcastObservables.observeBroadcasts(context, ConnectivityManager.CONNECTIVITY_ACTION)
            .map { isConnected() }
            .share()
    }

    override fun checkConnected(message: String) {
        if (!isConnected()) {
            throw BuildException(message)
        }
    }

    override fun isConnected(): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        // No active network counts as disconnected.
        return activeNetwork?.isConnected ?: false
    }
}
