/*
 * Zero-argument function given to SdkGrayLogger. On each call it returns the current GelfClient
 * from IndoorLocationSdk, so the logger follows start and shutdown, and it returns null when no
 * client is set.
 */
package com.sellaren.ips.internal.obfuscated;

import org.jetbrains.annotations.Nullable;

final class LogClientProvider extends Lambda implements Function0 {
    public static final LogClientProvider INSTANCE = new LogClientProvider();

    LogClientProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return currentClient();
    }

    @Nullable
    public final GelfClient currentClient() {
        return IndoorLocationSdk.getLogClient(IndoorLocationSdk.INSTANCE);
    }
}
