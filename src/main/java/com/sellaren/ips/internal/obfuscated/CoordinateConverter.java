/*
 * Adds conversion from network positions to local positions onto GeoTransform.
 */
package com.sellaren.ips.internal.obfuscated;

public interface CoordinateConverter extends GeoTransform {

    LocalPosition toLocalPosition(NetPosition netPosition);

}
