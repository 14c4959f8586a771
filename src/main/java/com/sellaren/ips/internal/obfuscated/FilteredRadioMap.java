/*
 * Wraps another RadioMapView and passes every bar list through a RadioIdMapper before each
 * delegate query that takes bars, so callers use the mapper's ids while the delegate sees mapped
 * ones. Link, point and registry queries go straight to the delegate. barsOfLink maps the
 * delegate's ids back with unmapRadioIds, and getBars reports the mapper's own id list instead of
 * the delegate's. hasBar and filterAboveWeight both rely on the mapper returning null for a bar it
 * does not accept.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FilteredRadioMap implements RadioMapView
{
	private final RadioMapView delegate;
	private final RadioIdMapper filter;

	public FilteredRadioMap(RadioMapView radioMap, RadioIdMapper filter)
	{
		this.delegate = radioMap;
		this.filter = filter;
	}

	@Override
	public Collection<LinkId> getLinkIds()
	{
		return delegate.getLinkIds();
	}

	@Override
	public Collection<LinkId> getLinks(Collection<? extends RadioId> bars, Double threshold)
	{
		// Bars are passed through the mapper here, as in getSignals and getSignalsAbove.
		return delegate.getLinks(filter.mapRadioIds(new ArrayList<RadioId>(bars)), threshold);
	}

	@Override
	public List<WeightedBar<RadioId, Double>> getSignalsAbove(NetPosition position, List<? extends RadioId> bars, double level, boolean fineExtrapolation)
	{
		return delegate.getSignalsAbove(position, filter.mapRadioIds(bars), level, fineExtrapolation);
	}

	/**
	 * Keeps, in input order, each entry whose bar the mapper accepts and whose rssi is strictly
	 * above level; with level -80, an entry at -80 is dropped and one at -79.5 is kept.
	 */
	public List<WeightedBarEntry> filterAboveWeight(List<? extends WeightedBarEntry> bars, double level)
	{
		List<WeightedBarEntry> result = new ArrayList<>();
		for (WeightedBarEntry entry : bars)
		{
			if (hasBar(entry.getBar()) && entry.getRssi() > level)
			{
				result.add(entry);
			}
		}
		return result;
	}

	@Override
	public boolean hasBar(RadioId bar)
	{
		// A bar counts as present only when the mapper yields a non-null id for it; the delegate's
		// registry is not consulted.
		return filter.mapRadioId(bar) != null;
	}

	@Override
	public double[] getSignals(NetPosition position, List<? extends RadioId> bars, boolean fineExtrapolation)
	{
		return delegate.getSignals(position, filter.mapRadioIds(bars), fineExtrapolation);
	}

	@Override
	public RadioLink getLink(LinkId linkId)
	{
		return delegate.getLink(linkId);
	}

	public List<RadioId> filterBars(List<? extends RadioId> bars)
	{
		return filter.mapRadioIds(bars);
	}

	@Override
	public List<NetPosition> getPoints(LinkId linkId)
	{
		return delegate.getPoints(linkId);
	}

	@Override
	public boolean hasPrimaryBars()
	{
		return delegate.hasPrimaryBars();
	}

	@Override
	public List<RadioId> barsOfLink(LinkId linkId)
	{
		List<RadioId> barIds = delegate.barsOfLink(linkId);
		// The delegate reports mapped ids, so they are turned back into the ids callers use.
		return filter.unmapRadioIds(barIds);
	}

	@Override
	public boolean hasSecondaryBars()
	{
		return delegate.hasSecondaryBars();
	}

	@Override
  public boolean isAvailable()
  {
    return delegate.isAvailable();
  }

	@Override
  public List<RadioId> getBars()
  {
    // Taken from the mapper, so this list can differ from the delegate's getBars.
    return filter.getRadioIds();
  }

	@Override
  public QuantityContainer getBarRegistry()
  {
    return delegate.getBarRegistry();
  }
}
