package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.internal.obfuscated.MapVersionEntry.MapType;

import java.io.File;

/**
 * A store of map files that provides method to lookup paths on disk or update them.
 */
public interface MapFileStore {

    /**
     * Updates the map with the given key to the given version.
     */
    abstract MapUpdateResult updateMap(String mapKey, String version);

    /**
     * Returns the {@link File} where the map resides.
     *
     * @param mapKey
     * @param mapType
     * @throws BuildException
     */
    abstract File getFile(String mapKey, MapType mapType) throws BuildException;

    /**
     * Delete map by mapKey and MapType
     *
     * @param mapKey
     * @param mapType
     */
    abstract void delete(String mapKey, MapType mapType);

    /**
     * Read map file and return its contents as a string.
     *
     * @param mapKey
     * @param mapType
     * @throws BuildException If the file could not be read.
     */
    abstract String readText(String mapKey, MapType mapType) throws BuildException;

    /**
     * Receives Progress updates while a download runs and a single onDone call when it ends.
     */
    public static interface Listener {
        abstract void onProgress(Progress progress);
        abstract void onDone();
    }

    /**
     * Indicate the download progress
     *
     */
    public static final class Progress {
        /**
         * Downloaded amount
         */
        private final int downloaded;

        /**
         * Total amount
         */
        private final int total;

        /**
         * Both amounts are stored as given, with no check that downloaded is within total.
         */
        public Progress(int downloaded, int total) {
            this.downloaded = downloaded;
            this.total = total;
        }
    }

}
