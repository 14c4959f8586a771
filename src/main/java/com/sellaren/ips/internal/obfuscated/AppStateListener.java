/*
 * Callback told whether the app is now foreground, background or undefined.
 */
package com.sellaren.ips.internal.obfuscated;

public interface AppStateListener {
    void onAppState(AppState appState);
}
