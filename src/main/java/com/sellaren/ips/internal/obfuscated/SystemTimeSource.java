/*
 * Serves TimeSource from SystemClock.elapsedRealtimeNanos, which keeps counting through deep
 * sleep.
 */
package com.sellaren.ips.internal.obfuscated;

import android.os.SystemClock;

public final class SystemTimeSource implements TimeSource {
    @Override
    public long elapsedRealtimeNanos() {
        return SystemClock.elapsedRealtimeNanos();
    }
}
