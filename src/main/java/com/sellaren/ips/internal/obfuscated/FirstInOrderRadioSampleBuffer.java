package com.sellaren.ips.internal.obfuscated;

/**
 * Radio sample buffering which stores all seen beacons and adds buffered ones to the current scan.
 * Buffering is limited by the following criterion:
 * <p>
 * - age of the buffered measurements
 * - #total beacons in the selection
 * - chooses buffered beacons in the order they were first stored
 */
public final class FirstInOrderRadioSampleBuffer extends RadioSampleBuffer {

    public FirstInOrderRadioSampleBuffer(RadioSettings settings) {
        // The selection instance holds no fields, so one shared instance serves every buffer. The
        // null marker is ignored.
        super(settings, (Function2) FirstInOrderSelection.INSTANCE, (DefaultConstructorMarker) null);
    }
}
