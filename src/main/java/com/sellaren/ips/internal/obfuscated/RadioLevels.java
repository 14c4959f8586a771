/*
 * Gives a radio's level by index or by link and distance, plus its link bits.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.BitSet;

public interface RadioLevels {
    double getLevel(int index);

    double getLevelAt(LinkId linkId, double distance, boolean fillNoSignal);

    BitSet getLinkBits();
}
