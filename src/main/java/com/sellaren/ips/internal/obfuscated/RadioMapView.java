/*
 * Queries over a radio map with no mutating calls: links per bar, bar signal levels at a position,
 * link points and bars, and the bar registry. RadioMap answers them from its own data, and
 * FilteredRadioMap maps bar ids before forwarding.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Collection;
import java.util.List;

public interface RadioMapView
{

  Collection<LinkId> getLinkIds();

  /**
   * In RadioMap, a null threshold means no signal limit.
   */
  Collection<LinkId> getLinks(Collection<? extends RadioId> bars, Double threshold);

  List<WeightedBar<RadioId, Double>> getSignalsAbove(NetPosition position, List<? extends RadioId> bars, double level, boolean fineExtrapolation);

  boolean hasBar(RadioId bar);

  double[] getSignals(NetPosition position, List<? extends RadioId> bars, boolean fineExtrapolation);

  RadioLink getLink(LinkId linkId);

  List<NetPosition> getPoints(LinkId linkId);

  boolean hasPrimaryBars();

  List<RadioId> barsOfLink(LinkId linkId);

  boolean hasSecondaryBars();

  boolean isAvailable();

  List<RadioId> getBars();

  QuantityContainer getBarRegistry();
}
