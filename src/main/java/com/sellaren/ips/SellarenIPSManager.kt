/*
 * Initializes and terminates the SDK and attaches in one of two modes, delivering a handle, or the
 * loss of attachment, through a callback.
 */
package com.sellaren.ips

import android.content.Context

interface SellarenIPSManager {
    fun initialize()

    fun terminate()

    fun attachHighPerformanceMode(context: Context, callback: AttachCallback)

    fun attachPowerSaveMode(context: Context, callback: AttachCallback)

    interface AttachCallback {
        fun onAttached(handle: SellarenIPSHandle)

        fun onAttachmentLost()
    }
}
