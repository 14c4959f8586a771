package com.sellaren.ips.internal.obfuscated;

/**
 * Gives the built map of a map key.
 */
public interface MapSource {
    BuildingMap loadMap(String mapKey) throws BuildException, LogRequest;
}
