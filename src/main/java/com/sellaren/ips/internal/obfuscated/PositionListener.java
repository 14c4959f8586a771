/*
 * Receives single timed position updates and batches delivered as a LogRecord.
 */
package com.sellaren.ips.internal.obfuscated;

public interface PositionListener {
    void onPositionUpdate(TimedElement positionElement);

    void onPositionBatchUpdate(LogRecord positionBatch);
}
