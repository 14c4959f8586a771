package com.sellaren.ips.internal.obfuscated;

/**
 * Radio sample buffering which stores all seen beacons and adds buffered ones to the current scan.
 * Buffering is limited by the following criterion:
 * <p>
 * - age of the buffered measurements
 * - #total beacons in the selection
 * - chooses the strongest buffered measurements to supplement the current scan
 */
public final class StrongestRadioSampleBuffer extends RadioSampleBuffer {

    public StrongestRadioSampleBuffer(RadioSettings settings) {
        // The selection instance holds no fields, so one shared instance serves every buffer. The
        // null marker is ignored.
        super(settings, (Function2) StrongestSelection.INSTANCE, (DefaultConstructorMarker) null);
    }
}
