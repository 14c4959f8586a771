/*
 * Reads a radio's levels along links from one packed byte array. bufferIndex maps a link value to
 * the byte offset of that link's record. Each record has 6 header bytes followed by signed 16-bit
 * levels in hundredths. getLevel takes the maximum over a link's samples. getLevelAt interpolates
 * linearly between samples spaced getDistanceInterval apart. Both return -150 when data is
 * missing.
 */
package com.sellaren.ips.internal.obfuscated;

import java.nio.ByteBuffer;
import java.util.BitSet;
import java.util.Map;

public final class RadioLevelsBuffer implements RadioLevels {
    private final ByteBuffer levels;
    /**
     * Tolerance for distance comparisons, so rounding just outside 0 or the last sample still
     * snaps to an end sample.
     */
    private final double noSignalEpsilon;
    /**
     * Returned whenever no level can be given; RadioSignalStore uses the same value for a radio
     * without levels.
     */
    private final double noSignalLevel;

    private final Map<Integer, RadioLinkInfo> radioLinkInfos;
    private final BitSet links;
    /**
     * Maps a link value to where that link's record starts in levels.
     */
    private final IntIntMap bufferIndex;

    public RadioLevelsBuffer(byte[] radioLevelsBytes, IntIntMap bufferIndex, BitSet links, Map<Integer, RadioLinkInfo> radioLinkInfos) {
        Intrinsics.checkParameterIsNotNull(radioLevelsBytes, "radioLevelsBytes");
        Intrinsics.checkParameterIsNotNull(bufferIndex, "bufferIndex");
        Intrinsics.checkParameterIsNotNull(links, "links");
        Intrinsics.checkParameterIsNotNull(radioLinkInfos, "radioLinkInfos");

        this.bufferIndex = bufferIndex;
        this.links = links;
        this.radioLinkInfos = radioLinkInfos;
        this.noSignalEpsilon = 1.0E-12d;
        this.noSignalLevel = -150.0d;
        // ByteBuffer.wrap yields big-endian order, so each level is read as a big-endian short.
        this.levels = ByteBuffer.wrap(radioLevelsBytes);
    }

    /**
     * Offset is the record start, plus 6 header bytes, plus 2 bytes per entry. For example, offset
     * 100 and index 3 read bytes 112–113, and a raw -7350 becomes -73.5.
     */
    private final double getLevelValue(int linkId, int index) {
        int linkOffset = bufferIndex.get(linkId);
        int entryOffset = linkOffset + 6 + index * 2;
        return ((double) levels.getShort(entryOffset)) / 100.0d;
    }

    /**
     * Same offset as getLevelValue but unscaled, so getLevel compares whole shorts and divides
     * only once.
     */
    private final short getRawLevel(int linkId, int index) {
        int linkOffset = bufferIndex.get(linkId);
        int entryOffset = linkOffset + (3 * 2) + (index * 2);
        return levels.getShort(entryOffset);
    }

    private final boolean hasLevels(int linkId) {
        return bufferIndex.containsKey(linkId);
    }

    /**
     * Starts from Short.MIN_VALUE, so a link with zero points yields -327.68 rather than -150. A
     * link with no info or no buffer entry yields -150.
     */
    @Override
    public double getLevel(int linkId) {
        RadioLinkInfo linkInfo = this.radioLinkInfos.get(Integer.valueOf(linkId));
        if (linkInfo != null && hasLevels(linkId)) {
            short currentLevel = Short.MIN_VALUE;
            short maxLevel = currentLevel;

            int numberOfPoints = linkInfo.getNumberOfPoints();
            for (int i = 0; i < numberOfPoints; i++) {
                currentLevel = getRawLevel(linkId, i);
                if (currentLevel > maxLevel) {
                    maxLevel = currentLevel;
                }
            }

            return ((double) maxLevel) / 100.0d;
        }
        return this.noSignalLevel;
    }

    /**
     * These values are computed before the guards; a zero interval produces non-finite doubles,
     * not an exception, and the next check returns before they are used. For example, with 5
     * points and interval 2.0, the last sample is at 8.0, and distance 3.0 gives sampledIndex 1.5
     * and lowerIndex 1.
     */
    public double getLevelAt(int linkId, double distance, boolean fillNoSignal) {
        RadioLinkInfo linkInfo = this.radioLinkInfos.get(Integer.valueOf(linkId));
        if (linkInfo != null) {
            int numberOfPoints = linkInfo.getNumberOfPoints();
            double distanceInterval = linkInfo.getDistanceInterval();
            int lastIndex = numberOfPoints - 1;
            double maxDistanceOnLink = ((double) lastIndex) * distanceInterval;
            double sampledIndex = distance / distanceInterval;
            int lowerIndex = (int) Math.floor(sampledIndex);
            double level;

            if (numberOfPoints == 0 || distanceInterval == 0.0d) {
                return this.noSignalLevel;
            }
            if (!hasLevels(linkId)) {
                return this.noSignalLevel;
            }
            if (distance < (-this.noSignalEpsilon)) {
                return this.noSignalLevel;
            }
            // Reached with distance in [-1e-12, 0], which is clamped to the first sample instead
            // of no signal.
            if (distance <= 0 || lowerIndex <= -1) {
                return getLevelValue(linkId, 0);
            }
            if (distance > this.noSignalEpsilon + maxDistanceOnLink) {
                return this.noSignalLevel;
            }
            // Distances up to 1e-12 past the end are clamped to the last sample.
            if (distance >= maxDistanceOnLink || lowerIndex >= lastIndex) {
                return getLevelValue(linkId, lastIndex);
            }

            level = getLevelValue(linkId, lowerIndex);
            double upperLevel = getLevelValue(linkId, lowerIndex + 1);
            double fraction = sampledIndex - ((double) lowerIndex);
            if (fraction <= 0.0d) {
                return level;
            }
            if (fraction >= 1.0d) {
                return upperLevel;
            }
            // Interpolation needs both neighbours above -150 unless fillNoSignal is set. For
            // example, -70 and -80 with fraction 0.25 give -72.5, while a -150 neighbour without
            // fillNoSignal returns -150.
            if (fillNoSignal || (level > this.noSignalLevel && upperLevel > this.noSignalLevel)) {
                return (upperLevel * fraction) + (level * (1.0d - fraction));
            }
            return this.noSignalLevel;
        }
        return this.noSignalLevel;
    }

    /**
     * Unwraps the LinkId to its int value for the overload above.
     */
    @Override
    public double getLevelAt(LinkId newId, double distance, boolean fillNoSignal) {
        Intrinsics.checkParameterIsNotNull(newId, "linkId");
        return getLevelAt(newId.getValue(), distance, fillNoSignal);
    }

    @Override
    public BitSet getLinkBits() {
        // Returns the held BitSet itself, so callers that filter it must clone first, as
        // RadioSignalStore does.
        return this.links;
    }
}
