/*
 * Builds a FilterableRadioMap: takes the bar registry from the path finder's positioning data,
 * builds an id mapper for the OS and precision flag, and wraps both in a PathFinderRadioMap.
 */
package com.sellaren.ips.internal.obfuscated;

public class RadioMapFactory
{
  public static FilterableRadioMap create(MapPathFinder positioningData, DeviceOs os, boolean isPrecise)
  {
    QuantityContainer barRegistry = positioningData.getPositioningData().getBarRegistry();
    RadioIdMapper filter = RadioInformationFactory.create(barRegistry, os, isPrecise);
    return new PathFinderRadioMap(positioningData, filter);
  }
}
