package com.sellaren.ips.internal.obfuscated

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

/**
 * Follows the battery through a positioning session: from start to stop, each battery change the
 * system reports (the first one at once, from the sticky broadcast) goes to the data log.
 */
class SessionTracker(private val context: Context) {
    private var registered = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            DataLogger.getInstance().log(toBatteryInfo(intent))
        }
    }

    fun start() {
        if (registered) return
        registered = true
        context.registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    fun stop() {
        if (!registered) return
        registered = false
        context.unregisterReceiver(receiver)
    }

    companion object {
        /** The battery now, from the system's last battery broadcast; null when there is none. */
        @JvmStatic
        fun getBatteryStatus(context: Context): BatteryInfo? =
                context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))?.let { toBatteryInfo(it) }

        private fun toBatteryInfo(intent: Intent): BatteryInfo {
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            val percentage = if (level >= 0 && scale > 0) level * 100 / scale else -1
            return BatteryInfo(EventMetadata(), percentage,
                    intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN),
                    intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN))
        }
    }
}
