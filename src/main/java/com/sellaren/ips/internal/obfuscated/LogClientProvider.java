package com.sellaren.ips.internal.obfuscated;

import org.jetbrains.annotations.Nullable;

/**
 * Returns the current log client on every call. It is null before start and after shutdown.
 */
final class LogClientProvider extends brn implements bqf {
    public static final LogClientProvider INSTANCE = new LogClientProvider();

    LogClientProvider() {
        super(0);
    }

    @Override
    public Object a() {
        return currentClient();
    }

    @Nullable
    public final GelfClient currentClient() {
        return IndoorLocationSdk.getLogClient(IndoorLocationSdk.INSTANCE);
    }
}
