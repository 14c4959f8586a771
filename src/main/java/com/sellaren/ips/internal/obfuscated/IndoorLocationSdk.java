/*
 * Process-wide entry point that owns the logging setup. The static initializer builds one
 * SdkGrayLogger over a shared GrayLoggerContext and LogClientProvider, which looks up the current
 * GelfClient on each event. start fills the context, creates that client and starts the network
 * monitor; shutdown closes and clears both. Events logged before start or after shutdown find no
 * client and are dropped.
 */
package com.sellaren.ips.internal.obfuscated;

import java.net.MalformedURLException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class IndoorLocationSdk {
    public static final IndoorLocationSdk INSTANCE = new IndoorLocationSdk();
    /**
     * Built once with placeholder fields; start overwrites them in place, so the logger built in
     * the static block sees the new values.
     */
    private static final GrayLoggerContext loggerContext = new GrayLoggerContext(null, null, null, null, 15, null);
    @NotNull
    private static final GrayLogger logger;
    private static NetworkMonitor networkMonitor;
    private static GelfClient logClient;

    private IndoorLocationSdk() {
    }

    /**
     * Takes the instance argument only to reach the static field; LogClientProvider calls it with
     * INSTANCE.
     */
    public static final GelfClient getLogClient(IndoorLocationSdk sdk) {
        return logClient;
    }

    @NotNull
    public static final GrayLogger getLogger() {
        return logger;
    }

    public static final void start(@NotNull String customerId, @NotNull List<String> mapKeys, @NotNull String deviceId, @NotNull String sdkVersion, @NotNull NetworkMonitor networkMonitor) {
        Intrinsics.checkParameterIsNotNull(customerId, "customerId");
        Intrinsics.checkParameterIsNotNull(mapKeys, "mapKeys");
        Intrinsics.checkParameterIsNotNull(deviceId, "deviceId");
        Intrinsics.checkParameterIsNotNull(sdkVersion, "sdkVersion");
        Intrinsics.checkParameterIsNotNull(networkMonitor, "networkMonitor");
        // The monitor is stored before the client is built, so shutdown reaches it even when no
        // client was created.
        IndoorLocationSdk.networkMonitor = networkMonitor;
        loggerContext.setCustomerId(customerId);
        loggerContext.setMapKeys(mapKeys);
        loggerContext.setDeviceId(deviceId);
        loggerContext.setSdkVersion(sdkVersion);
        try {
            // If the configured URL is malformed, no client is created, monitoring is not started,
            // and logClient keeps whatever value it had.
            GelfTransport gelfHttpTransport = new GelfHttpTransport(SdkConfig.getGelfUrl());
            GelfClient gelfClient = new GelfClient(gelfHttpTransport, networkMonitor, (GelfEncoder) new GelfJsonEncoder());
            logClient = gelfClient;
            // Monitoring starts only after the client has been built and stored.
            networkMonitor.startMonitoring();
        } catch (MalformedURLException unused) {
        }
    }

    public static final void shutdown() {
        GelfClient gelfClient = logClient;
        if (gelfClient != null) {
            gelfClient.close();
        }
        // Cleared after close, so the logger's supplier returns null from here on and events are
        // dropped.
        logClient = null;
        NetworkMonitor networkMonitor = IndoorLocationSdk.networkMonitor;
        if (networkMonitor != null) {
            networkMonitor.stopMonitoring();
        }
        IndoorLocationSdk.networkMonitor = null;
    }

    static {
        SdkGrayLogger sdkGrayLogger = new SdkGrayLogger(loggerContext, (Function0) LogClientProvider.INSTANCE);
        logger = sdkGrayLogger;
    }
}
