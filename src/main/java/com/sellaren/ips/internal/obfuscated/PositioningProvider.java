/*
 * Contract for positioning providers, adding resume, pause and release hooks and getters for the
 * location source and registry.
 */
package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.LocationSource;
import com.sellaren.ips.compat.PositioningApiCompat;

public interface PositioningProvider extends PositioningApiCompat, Lifecycle2
{
  void resume();
  
  void pause();
  
  LocationSource getLocationSource();

  BuildingMap getRegistry();
  
  void release();

}
