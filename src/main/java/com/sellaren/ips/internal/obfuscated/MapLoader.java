package com.sellaren.ips.internal.obfuscated;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds a BuildingMap from the stored map file. The reader is chosen by the string read from that
 * file.
 */
public final class MapLoader implements MapSource {
    private final MapHandler mapHandler;
    private final GrayLogger grayLogger;

    @Override
    @Nullable
    public BuildingMap loadMap(@NotNull String str) throws BuildException, LogRequest {
        Intrinsics.checkParameterIsNotNull(str, "mapKey");
        File mapFile = this.mapHandler.getMapFile(str, MapFile.MapType.SLNR);
        String readText = FilesKt.a(mapFile);
        BuildingMapBuilder loadMapFile;
        // Switches on hashCode, and each case checks with equals. For example, "sln" hashes to
        // 115*961 + 108*31 + 110 = 113973.
        switch (readText.hashCode()) {
            case 113973:
                if (readText.equals("sln")) {
                    loadMapFile = new SlrtMapLoader(this.grayLogger).loadMapFile(mapFile);
                    Intrinsics.checkExpressionValueIsNotNull(loadMapFile, "buildingMap");
                    return loadMapFile.build();
                }
                break;
            case 113977:
                // "slr" uses the same reader as "sln".
                if (readText.equals("slr")) {
                    loadMapFile = new SlrtMapLoader(this.grayLogger).loadMapFile(mapFile);
                    Intrinsics.checkExpressionValueIsNotNull(loadMapFile, "buildingMap");
                    return loadMapFile.build();
                }
                break;
            case 109535542:
                if (readText.equals("slrt1")) {
                    loadMapFile = new Slrt1MapReader(mapFile).getQuantities();
                    Intrinsics.checkExpressionValueIsNotNull(loadMapFile, "buildingMap");
                    return loadMapFile.build();
                }
                break;
        }
        // Any other value fails here rather than returning null. This includes an empty one, or
        // one whose hash matches but equals does not.
        throw new IllegalArgumentException();
    }

    public MapLoader(@NotNull MapHandler mapHandler, @NotNull GrayLogger grayLogger) {
        Intrinsics.checkParameterIsNotNull(mapHandler, "mapHandler");
        Intrinsics.checkParameterIsNotNull(grayLogger, "grayLogger");
        this.mapHandler = mapHandler;
        this.grayLogger = grayLogger;
    }
}
