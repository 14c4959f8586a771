package com.sellaren.ips.internal.obfuscated;

/** The sensor hub as the SDK runs it: started and stopped with positioning, told the power mode and the app state. */
public interface Backend extends PowerManager2 {
    void start();

    void stop();

    void setPowerMode(PowerMode powerMode);

    void onAppState(AppState appState);
}
