/*
 * Loads map files through BuildingMapBuilder.read and wraps them as PositioningMapData, logging
 * each failure through the GrayLogger before rethrowing it as a LogRequest. Settings and radio ids
 * are taken from a fully loaded map rather than read separately.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.File;
import java.io.IOException;

public class SlrMapLoader implements MapLoader2 {

    private final GrayLogger grayLogger;

    public SlrMapLoader(GrayLogger grayLogger) {
        this.grayLogger = grayLogger;
    }

    @Override
    public PositioningMapData loadPositioningMapData(File mapFile) throws LogRequest {
        return PositioningMapData.create(loadMapFile(mapFile));
    }

    @Override
    public Pair<SensorStore, QuantityContainer> loadSettingsAndRadioIds(File mapFile) throws LogRequest {
        PositioningMapData posData = loadPositioningMapData(mapFile);
        SensorStore sensorStore = posData.getBuildingMap().getSettings();
        // A map with no radio map view still yields a pair, with an empty QuantityContainer as its
        // second element.
        QuantityContainer quantities = posData.getRadioMapView() != null ?
                posData.getRadioMapView().getBarRegistry() : new QuantityContainer();
        return new Pair<SensorStore, QuantityContainer>(sensorStore, quantities);
    }

    public BuildingMapBuilder loadMapFile(File file) throws LogRequest {
        try {
            return parseMapFile(file);
        } catch (Exception e) {
            LogRequest logRequest = new LogRequest(LogEventId.BUILDING_MAP_LOADER__ERROR_WHILE_LOADING_MAP_FILE, e, file.toString());
            grayLogger.log(logRequest);
            throw logRequest;
        }
    }

    public BuildingMapBuilder parseMapFile(File file) throws IOException, BuildException, ParseException {
        BuildingMapBuilder buildingMapBuilder = BuildingMapBuilder.read(file);
        // Only names ending in ".slr" (case-sensitive) must carry a radio map; an ".sln" file
        // without one is returned as it is.
        if (buildingMapBuilder.isRadioMapAvailable() || !file.getName().endsWith(".slr"))
            return buildingMapBuilder;

        grayLogger.log(LogEventId.BUILDING_MAP_LOADER__FAILED_TO_LOAD_RADIO_MAP_FROM_SLR, file.toString());
        throw new BuildException(LogEventId.BUILDING_MAP_LOADER__FAILED_TO_LOAD_RADIO_MAP_FROM_SLR.getShortMessage());
    }


}
