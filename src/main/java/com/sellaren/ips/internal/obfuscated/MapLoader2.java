package com.sellaren.ips.internal.obfuscated;

import java.io.File;

/**
 * Common contract for the map loaders. CompositeMapLoader picks one of its implementations by file
 * extension.
 */
public interface MapLoader2 {

    /**
     * Loads a map file and returns {@link PositioningMapData}.
     *
     * @param mapFile map file.
     * @return {@link PositioningMapData}.
     */
    PositioningMapData loadPositioningMapData(File mapFile) throws LogRequest;

    /**
     * Loads the settings of the map together with its radio ids.
     *
     * @param mapFile map file.
     * @return pair of {@link SensorStore} and {@link QuantityContainer}.
     */
    Pair<SensorStore, QuantityContainer> loadSettingsAndRadioIds(File mapFile) throws LogRequest;

}
