package com.sellaren.ips.internal.obfuscated;

/**
 * A failed download of map data, with the log event that reports it.
 */
public class MapDownloadException extends LogRequest {
    public MapDownloadException(LogEventId eventId, Exception cause) {
        super(eventId, cause, String.valueOf(cause));
    }
}
