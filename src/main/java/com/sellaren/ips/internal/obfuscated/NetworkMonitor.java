package com.sellaren.ips.internal.obfuscated;

/** Tells whether the device is online, and runs its listeners when connectivity changes while monitoring. */
public interface NetworkMonitor {
    void addListener(Runnable listener);

    void removeListener(Runnable listener);

    boolean isConnected();

    void startMonitoring();

    void stopMonitoring();
}
