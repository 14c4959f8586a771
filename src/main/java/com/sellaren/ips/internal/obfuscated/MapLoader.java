/*
 * Reads a building map from the local map store and brings stored map files up to date. loadMap
 * picks a reader by the stored file's extension and returns the base sub-map it builds. The
 * Companion's load fetches where a key's current map file lives, has the store update its file,
 * and turns each outcome into a FetchResult.
 */
package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.internal.lib.dto.MapKeyPointerInfoWithUrlsDTO;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.io.FilesKt;

public final class MapLoader implements MapSource {
    private final MapFileStore mapHandler;
    private final GrayLogger grayLogger;

    @Override
    @Nullable
    public BuildingMap loadMap(@NotNull String mapKey) throws BuildException, LogRequest {
        Intrinsics.checkParameterIsNotNull(mapKey, "mapKey");
        // The file comes from the store for the SLNR type; its extension, not the requested type,
        // picks the reader.
        File mapFile = this.mapHandler.getFile(mapKey, MapVersionEntry.MapType.SLNR);
        String extension = FilesKt.getExtension(mapFile);
        BuildingMapBuilder loadMapFile;
        // Each case checks the extension's hash and then the exact string, so a hash match alone
        // never picks a reader. "sln" and "slr" both go through SlrMapLoader and "slrt1" through
        // Slrt1MapReader; any other extension, or none, ends at the IllegalArgumentException
        // below.
        switch (extension.hashCode()) {
            case 113973:
                if (extension.equals("sln")) {
                    loadMapFile = new SlrMapLoader(this.grayLogger).loadMapFile(mapFile);
                    Intrinsics.checkExpressionValueIsNotNull(loadMapFile, "buildingMap");
                    return loadMapFile.getBaseSubMap();
                }
                break;
            case 113977:
                if (extension.equals("slr")) {
                    loadMapFile = new SlrMapLoader(this.grayLogger).loadMapFile(mapFile);
                    Intrinsics.checkExpressionValueIsNotNull(loadMapFile, "buildingMap");
                    return loadMapFile.getBaseSubMap();
                }
                break;
            case 109535542:
                if (extension.equals("slrt1")) {
                    loadMapFile = new Slrt1MapReader(mapFile).getQuantities();
                    Intrinsics.checkExpressionValueIsNotNull(loadMapFile, "buildingMap");
                    return loadMapFile.getBaseSubMap();
                }
                break;
        }
        throw new IllegalArgumentException();
    }

    public MapLoader(@NotNull MapFileStore mapHandler, @NotNull GrayLogger grayLogger) {
        Intrinsics.checkParameterIsNotNull(mapHandler, "mapHandler");
        Intrinsics.checkParameterIsNotNull(grayLogger, "grayLogger");
        this.mapHandler = mapHandler;
        this.grayLogger = grayLogger;
    }

    public static final Companion COMPANION = new Companion();

    /**
     * The download side: asks the map server where the current map file of a key lies (the
     * map-key pointer info) and has the store bring its file up to date.
     */
    public static final class Companion {
        /**
         * Passed as the timeout argument of every pointer-info fetch.
         */
        private static final int TIMEOUT_MILLIS = 10000;
        private final MapKeyPointerInfoFetcher pointerInfoFetcher = new HttpMapKeyPointerInfoFetcher();

        private Companion() {
        }

        /**
         * Without the pointer info, a stored file still serves at its stored version (Cached). A
         * failure while the calling thread is being interrupted gives Interrupted.
         */
        public FetchResult load(String mapKey, String apiKey, MapFileStore store, Function1 isDownloaded) {
            MapKeyPointerInfoWithUrlsDTO pointerInfo;
            try {
                pointerInfo = pointerInfoFetcher.fetchMapKeyPointerInfo(apiKey, mapKey, TIMEOUT_MILLIS);
            } catch (MapDownloadException e) {
                // Interruption is checked before the stored-file fallback, so an interrupted
                // thread gets Interrupted even when a file is on disk.
                if (Thread.currentThread().isInterrupted()) {
                    return new FetchResult.Failure.Interrupted("interrupted while fetching the map key pointer info");
                }
                // isDownloaded is called with the map key, and only a result equal to Boolean.TRUE
                // counts; null or any other value falls through to Errored with the fetch error.
                if (Boolean.TRUE.equals(isDownloaded.invoke(mapKey))) {
                    try {
                        // Cached carries the text the store reads for this key's SLI type; if that
                        // read fails, its error is reported instead of the fetch error.
                        return new FetchResult.Success.Cached(store.readText(mapKey, MapVersionEntry.MapType.SLI));
                    } catch (BuildException unreadable) {
                        return new FetchResult.Failure.Errored(unreadable);
                    }
                }
                return new FetchResult.Failure.Errored(e);
            }
            // A missing response, or one without a map URL, is an error even though the fetch
            // itself succeeded.
            if (pointerInfo == null || pointerInfo.getMapUrl() == null) {
                return new FetchResult.Failure.Errored(new BuildException("The map key pointer info of " + mapKey + " names no map file."));
            }
            MapUpdateResult result = store.updateMap(mapKey, pointerInfo.getMapUrl());
            // Downloaded maps to Updated and NoUpdates to Current, both carrying the SLNR version
            // id; any other result is cast to MapUpdateResult.Failed below.
            if (result instanceof MapUpdateResult.Downloaded) {
                return new FetchResult.Success.Updated(((MapUpdateResult.Downloaded) result).getSlnrMapVersionId());
            }
            if (result instanceof MapUpdateResult.NoUpdates) {
                return new FetchResult.Success.Current(((MapUpdateResult.NoUpdates) result).getSlnrMapVersionId());
            }
            // A failed download on an interrupted thread reports Interrupted instead of the
            // store's exception.
            if (Thread.currentThread().isInterrupted()) {
                return new FetchResult.Failure.Interrupted("interrupted while downloading the map file");
            }
            return new FetchResult.Failure.Errored(((MapUpdateResult.Failed) result).getException());
        }
    }
}
