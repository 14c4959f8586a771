package com.sellaren.ips.internal.obfuscated;

/**
 * The SDK's remote log (GELF).
 */
public interface GrayLogger {
    void log(LogRequest logRequest);

    void log(LogEventId eventId, Throwable throwable);

    void log(LogEventId eventId, String... fullMessageParams);
}
