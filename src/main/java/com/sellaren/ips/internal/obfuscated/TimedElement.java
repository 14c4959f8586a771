package com.sellaren.ips.internal.obfuscated;

/**
 * Marker type; adds no members to LogRecord.
 */
public interface TimedElement extends LogRecord {
}
