/*
 * A radio map view that also resolves link types, turns bars into positions, filters bars by
 * weight, filters and sanitizes positions, and reports whether the map is calibrated, empty or
 * precise.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.List;

public interface FilterableRadioMap extends LinkTypeResolver, RadioMapView {

  List<NetPosition> pointsFor(List<? extends RadioId> bars);

  List<WeightedBarEntry> filterAboveWeight(List<? extends WeightedBarEntry> bars, double level);

  List<NetPosition>  filterPoints(List<NetPosition> points);

  List<NetPosition> pointsAbove(List<? extends RadioId> bars, double level);

  List<NetPosition> sanitizePoints(List<NetPosition> points);

  boolean isCalibrated();

  boolean isEmpty();

  boolean isPrecise();
}
