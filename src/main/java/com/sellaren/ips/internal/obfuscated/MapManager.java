package com.sellaren.ips.internal.obfuscated;

import java.io.File;
import java.util.Map;

/**
 * Interface for handling map related operations like initialize,
 * load and clear, and for observing map events.
 */
public interface MapManager {
    /**
     * Initializes the map manager.
     */
    abstract void start();
    /**
     * Resets info about the retries per map.
     *
     * @param removeFiles
     */
    abstract void refresh(boolean removeFiles);
    /**
     * Shuts down anything that is currently being worked on or planned to be worked on.
     */
    abstract void stop();
    /**
     * Observes map events.
     */
    abstract Observable<MapEvent> getMapEvents();


    /**
     * Clears a single map.
     *
     * @param mapKey
     */
    abstract void invalidate(String mapKey);
    /**
     * Get all the map versions.
     *
     * @return A Map from map key to version.
     */
    abstract Map<String, String> getVersions();
    /**
     * Get the file for a mapKey.
     *
     * @param mapKey
     */
    abstract File getMapFile(String mapKey);
    /**
     * Observes map updates.
     */
    abstract Observable<Object> getUpdates();


    /**
     * Sealed class that represents map events.
     *
     */
    public abstract static class MapEvent {

        /**
         * The constructor is private, so Failed and NoInternet are the only kinds of event.
         */
        private MapEvent(String mapKey) {
            this.mapKey = mapKey;
        }


        private final String mapKey;

        /**
         * Map event for a failure.
         *
         */
        public static final class Failed extends MapEvent {
            private final Exception exception;

            public Failed(String mapKey, Exception exception) {
                super(mapKey);
                this.exception = exception;
            }
        }


        /**
         * Map event for a map that cannot load: the device is offline and no map file is stored.
         *
         */
        public static final class NoInternet extends MapEvent {
            public NoInternet(String mapKey) {
                super(mapKey);
            }
        }



    }

    final static class DefaultImpls {
        /**
         * A set bit 1 in mask means removeFiles was left out, so it becomes false. For example,
         * mask 1 with removeFiles true still passes false. A non-null handler is always rejected.
         */
        public static void refresh(MapManager mapManager, boolean removeFiles, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: refresh");
            } else {
                if ((mask & 1) != 0) {
                    removeFiles = false;
                }

                mapManager.refresh(removeFiles);
            }
        }
    }
}
