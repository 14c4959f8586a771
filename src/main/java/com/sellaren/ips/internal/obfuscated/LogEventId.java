/*
 * Binds each reportable SDK event to a fixed numeric id, a short message, a printf-style format
 * and a level, all read back through getters, with isLoggable deciding from the level alone
 * whether an event reaches the remote log.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * The events that the SDK reports to its remote log: an id, a short message, a format for the
 * full message and a level.
 */
public enum LogEventId {
    /**
     * Ids are grouped in blocks of a hundred by area, so 1101 and 1102 share the 11xx block.
     */
    MAP_DOWNLOAD_SERVICE_CLIENT_LOCATION_MANAGER__ERROR_WHILE_DOWNLOADING_MKP_INFO(1101,
            "Error while downloading map key pointer info", "Map key pointer info could not be downloaded: %s", Level.ERROR),
    MAP_HANDLER__NOT_CONNECTED_TO_NETWORK(1102,
            "Not connected to network", "Map data for map key %s could not be downloaded without a network", Level.INFO),
    BUILDING_MAP_LOADER__ERROR_WHILE_LOADING_MAP_FILE(1201,
            "Error while loading map file", "The map file %s could not be loaded", Level.ERROR),
    BUILDING_MAP_LOADER__FAILED_TO_LOAD_RADIO_MAP_FROM_SLR(1202,
            "Failed to load radio map from slr file", "The slr file %s holds no radio map", Level.ERROR),
    NAV_FILTER_POSITIONING_ENGINE__FAILED_TO_INITIALIZE_BUILDING_MAP(1301,
            "Failed to initialize building map", "The positioning engine could not initialize the building map", Level.ERROR),
    STEP_INSIDE_SERVICE_KILLED_PREMATURELY(1401,
            "Service killed prematurely", "The positioning service was killed with clients attached: %s", Level.ERROR);

    private final int id;
    private final String shortMessage;
    /**
     * Each format holds at most one %s, filled from a caller's message parameters; the 1301 format
     * takes none.
     */
    private final String format;
    private final Level level;

    LogEventId(int id, String shortMessage, String format, Level level) {
        this.id = id;
        this.shortMessage = shortMessage;
        this.format = format;
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public String getShortMessage() {
        return shortMessage;
    }

    public String getFormat() {
        return format;
    }

    public Level getLevel() {
        return level;
    }

    /** Debug events stay local; the others go to the remote log. */
    public boolean isLoggable() {
        // Every constant here is ERROR or INFO, so each returns true.
        return level != Level.DEBUG;
    }

    public enum Level {
        /**
         * Declaration order is not severity order, so comparing ordinals does not rank levels.
         */
        ERROR, DEBUG, INFO
    }
}
