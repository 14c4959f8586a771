package com.sellaren.ips.internal.obfuscated;

import java.io.Closeable;
import java.util.List;

/**
 * Closeable, but RadioSignalStore never closes the reader it is given.
 */
public interface RadioDataReader extends Closeable {
    BuildingMapBuilder getQuantities();

    /**
     * Gets the radio levels of the provided [RadioId].
     *
     * @param radioId The id for the desired radio levels.
     *
     * @return The radio levels of the [radioId] or null if no information are found.
     */
    RadioLevels getLevels(RadioId radioId);

    QuantityInfo getInfo();

    IdIndex<LinkId> getLinkIds();

    /**
     * @return Map with key being the LinkId.
     */
    IntObjMap<RadioLinkInfo> getLinkInfos();

    /**
     * @return Map with key being the LinkId and the value being the list of radioIds of this link.
     */
    IntObjMap<List<RadioId>> getRadioIdsByLink2();
}
