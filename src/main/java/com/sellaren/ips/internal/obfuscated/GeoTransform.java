package com.sellaren.ips.internal.obfuscated;

/**
 * Converts between map points (metres on a floor) and coordinates on the earth.
 */
public interface GeoTransform {
    Coordinate toCoordinate(GlobalPoint globalPoint);

    GlobalPoint toGlobalPoint(Coordinate coordinate);
}
