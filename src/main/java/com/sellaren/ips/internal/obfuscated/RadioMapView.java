package com.sellaren.ips.internal.obfuscated;

import java.util.Collection;
import java.util.List;

/**
 * Read-only queries over a radio map: links, per-bar signals at a position, and the bar registry.
 */
public interface RadioMapView
{

  Collection<LinkId> getLinkIds();

  Collection<LinkId> getLinks(Collection<? extends BeaconId> bars, Double threshold);

  List<WeightedBar<BeaconId, Double>> getSignalsAbove(NetPosition position, List<? extends BeaconId> bars, double level, boolean fineExtrapolation);

  boolean hasBar(BeaconId bar);

  double[] getSignals(NetPosition position, List<? extends BeaconId> bars, boolean fineExtrapolation);

  RadioLink getLink(LinkId linkId);

  List<NetPosition> getPoints(LinkId linkId);

  boolean hasPrimaryBars();

  List<BeaconId> barsOfLink(LinkId linkId);

  boolean hasSecondaryBars();

  boolean isAvailable();

  List<BeaconId> getBars();

  QuantityContainer getBarRegistry();
}
