/*
 * Reports network connectivity and tells registered listeners when it may have changed.
 * startMonitoring subscribes to the system connectivity-change broadcast through
 * BroadcastObservables and runs every listener on each such broadcast, passing no state. Listeners
 * call isConnected to read the current status. stopMonitoring ends the subscription.
 */
package com.sellaren.ips.internal.obfuscated;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ConnectivityMonitor implements NetworkMonitor {
    private final Context context;
    /**
     * notifyListeners iterates this plain list, so a listener must not add or remove listeners
     * from inside its run.
     */
    private final List<Runnable> listeners;
    private Subscription2 connectionSubscription;

    public ConnectivityMonitor(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        listeners = new ArrayList<>();
    }

    private final void notifyListeners() {
        for (Runnable runnable : this.listeners) {
            runnable.run();
        }
    }

    @Override
    public void addListener(@NotNull Runnable runnable) {
        Intrinsics.checkParameterIsNotNull(runnable, "l");
        this.listeners.add(runnable);
    }

    @Override
    public boolean isConnected() {
        ConnectivityManager connectivityManager;
        NetworkInfo activeNetworkInfo;
        // Returns false when the service is missing or is not a ConnectivityManager, when there is
        // no active network, or when the active network is not connected; only a connected active
        // network gives true.
        Object systemService = this.context.getSystemService("connectivity");
        if (!(systemService instanceof ConnectivityManager)) {
            systemService = null;
        }
        NetworkInfo networkInfo = null;
        connectivityManager = (ConnectivityManager) systemService;
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        if (networkInfo != null) {
            connectivityManager = (ConnectivityManager) systemService;
            return (connectivityManager == null || (activeNetworkInfo = connectivityManager.getActiveNetworkInfo()) == null || !activeNetworkInfo.isConnected()) ? false : true;
        } else {
            return false;
        }
    }

    @Override
    public void removeListener(@NotNull Runnable runnable) {
        Intrinsics.checkParameterIsNotNull(runnable, "l");
        this.listeners.remove(runnable);
    }

    @Override
    public void startMonitoring() {
        // Each call replaces the stored subscription, so stopMonitoring unsubscribes only the most
        // recent one.
        this.connectionSubscription = BroadcastObservables.observeBroadcasts(this.context, "android.net.conn.CONNECTIVITY_CHANGE").subscribe(new Consumer<Intent>() {
            @Override
            public final void accept(Intent intent) {
                ConnectivityMonitor.this.notifyListeners();
            }
        });
    }

    @Override
    public void stopMonitoring() {
        Subscription2 subscription = this.connectionSubscription;
        // Null before the first startMonitoring, so stopping first does nothing.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
