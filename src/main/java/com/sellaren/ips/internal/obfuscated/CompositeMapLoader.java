/*
 * Picks a map loader from the file's extension. "sln" and "slr" files go to an SlrMapLoader built
 * with the supplied logger, "slrt1" files go to a BinaryMapLoader, and any other extension is
 * rejected with an IllegalArgumentException. Both MapLoader2 methods use the same dispatch, and
 * the two delegates are created once per instance and reused for every call.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.File;
import kotlin.io.FilesKt;

public final class CompositeMapLoader implements MapLoader2 {

    private final SlrMapLoader slnrLoader;
    private final BinaryMapLoader binaryMapLoader;

    public CompositeMapLoader(GrayLogger grayLogger) {
        Intrinsics.checkParameterIsNotNull(grayLogger, "grayLogger");
        this.slnrLoader = new SlrMapLoader(grayLogger);
        this.binaryMapLoader = new BinaryMapLoader();
    }

    @Override
    public PositioningMapData loadPositioningMapData(File mapFile) throws LogRequest {
        Intrinsics.checkParameterIsNotNull(mapFile, "mapFile");
        // FilesKt.getExtension returns the text after the last dot, or an empty string when there
        // is none. The match is case-sensitive, so "map.SLR" or a file with no dot ends at the
        // exception.
        String extension = FilesKt.getExtension(mapFile);
        PositioningMapData mapData;
        // Each case pairs a hash value with the string its branch then confirms by equals, so an
        // extension with a matching hash but different text breaks out to the exception.
        switch (extension.hashCode()) {
            case 113973:
                if (extension.equals("sln")) {
                    mapData = this.slnrLoader.loadPositioningMapData(mapFile);
                    Intrinsics.checkExpressionValueIsNotNull(mapData, "slnrLoader.loadPositioningMapData(mapFile)");
                    return mapData;
                }
                break;
            case 113977:
                if (extension.equals("slr")) {
                    mapData = this.slnrLoader.loadPositioningMapData(mapFile);
                    Intrinsics.checkExpressionValueIsNotNull(mapData, "slnrLoader.loadPositioningMapData(mapFile)");
                    return mapData;
                }
                break;
            case 109535542:
                if (extension.equals("slrt1")) {
                    // The binary loader's result is returned without the Intrinsics.a check that is
                    // applied to the other results.
                    return this.binaryMapLoader.loadPositioningMapData(mapFile);
                }
        }

        // Reached for every unmatched extension; the exception carries no message.
        throw new IllegalArgumentException();
    }

    @Override
    public Pair<SensorStore, QuantityContainer> loadSettingsAndRadioIds(File mapFile) throws LogRequest {
        Intrinsics.checkParameterIsNotNull(mapFile, "mapFile");
        String extension = FilesKt.getExtension(mapFile);
        Pair<SensorStore, QuantityContainer> settings;
        // Same dispatch as loadPositioningMapData; when a format is added, both switches have to
        // change together.
        switch (extension.hashCode()) {
            case 113973:
                if (extension.equals("sln")) {
                    settings = this.slnrLoader.loadSettingsAndRadioIds(mapFile);
                    Intrinsics.checkExpressionValueIsNotNull(settings, "slnrLoader.loadSettingsAndRadioIds(mapFile)");
                    return settings;
                }
                break;
            case 113977:
                if (extension.equals("slr")) {
                    settings = this.slnrLoader.loadSettingsAndRadioIds(mapFile);
                    Intrinsics.checkExpressionValueIsNotNull(settings, "slnrLoader.loadSettingsAndRadioIds(mapFile)");
                    return settings;
                }
                break;
            case 109535542:
                if (extension.equals("slrt1")) {
                    return this.binaryMapLoader.loadSettingsAndRadioIds(mapFile);
                }
        }

        throw new IllegalArgumentException();
    }
}
