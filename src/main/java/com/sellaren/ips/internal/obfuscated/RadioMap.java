/*
 * A radio map over a set of RadioLinks keyed by LinkId, with a registry of known bars and a
 * reverse index from each bar to the links that carry it. The constructor builds the index once
 * from the supplied map, which is kept by reference, so the index reflects the links present at
 * construction. Signal queries go to the link named in a NetPosition and on to RadioLink.signalAt,
 * and link queries use the reverse index. RadioMapJsonAdapter reads a newer uid-based layout and
 * an older string-id layout and writes the newer one, while writeTo writes the older one.
 */
package com.sellaren.ips.internal.obfuscated;

import static com.sellaren.ips.internal.obfuscated.JsonToken.END_ARRAY;
import static com.sellaren.ips.internal.obfuscated.JsonToken.START_ARRAY;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class RadioMap implements JsonBindable, RadioMapView
{
	protected SdkVersion formatVersion = new SdkVersion("4.0.0");
	/**
	 * Held by reference, not copied.
	 */
	protected Map<LinkId,RadioLink> radioLinks;
	protected QuantityContainer barRegistry;
	/**
	 * Maps each bar to the set of links containing it; filled by indexBars.
	 */
	private Map<RadioId, Set<LinkId>> barToLinks;

	@SuppressWarnings("unused")
	protected RadioMap()
	{
		this(new HashMap<LinkId,RadioLink>(), DeviceOs.UNDEFINED);
	}

	public RadioMap(Map<LinkId,RadioLink> radioLinks, DeviceOs os)
	{
     // Builds the registry from the links and the OS, then delegates so that the reverse index is
     // built as well.
     this(radioLinks, new QuantityContainer(radioLinks, os));
	}

	public RadioMap(Map<LinkId, RadioLink> radioLinks, QuantityContainer barRegistry)
	{
		this.radioLinks = radioLinks;
		this.barRegistry = barRegistry;

		this.barToLinks = RadioMap.indexBars(radioLinks);
	}

	/**
	 * A null threshold returns every link that carries the bar. Otherwise only links whose
	 * strongest level for the bar reaches the threshold are kept: with threshold -80, a link
	 * peaking at -75 is kept and one peaking at -85 is not.
	 */
	private Collection<LinkId> linksWithSignalAtLeast(RadioId bar, Double threshold)
	{
		if (threshold == null)
		{
			return linksFor(bar);
		}

		Set<LinkId> barLinks = barToLinks.get(bar);
		Set<LinkId> links = new HashSet<>();
		if (barLinks == null)
		{
			return links;
		}

		for (LinkId linkId : barLinks)
		{
			RadioLink radioLink = radioLinks.get(linkId);
			if (radioLink.maxSignal(bar) >= threshold)
			{
				links.add(linkId);
			}
		}
		return links;
	}

	public static List<RadioId> barsOf(Collection<WeightedBarEntry> bars)
	{
		List<RadioId> result = new ArrayList<>(bars.size());
		for (WeightedBarEntry entry : bars)
		{
			result.add(entry.getBar());
		}
		return result;
	}

	/**
	 * Inverts links to bars: for each link, the link id is added to the set of every bar it
	 * carries. A null map yields an empty index.
	 */
	static Map<RadioId, Set<LinkId>> indexBars(Map<LinkId, RadioLink> radioLinks)
	{
		Map<RadioId, Set<LinkId>> map = CollectionFactories.mapFactory.get().newMap();
		if (radioLinks == null)
		{
			return map;
		}

		for (LinkId linkId : radioLinks.keySet())
		{
			RadioLink radioLink = radioLinks.get(linkId);

			for (RadioId bar : radioLink.getBars())
			{
				Set<LinkId> barLinks = map.get(bar);
				if (barLinks == null)
				{
					barLinks = CollectionFactories.setFactory.get().newSet();
					barLinks.add(linkId);
					map.put(bar, barLinks);
					continue;
				}

				barLinks.add(linkId);
			}
		}
		return map;
	}
	private Collection<LinkId> linksFor(RadioId bar)
	{
		Set<LinkId> linkIds = barToLinks.get(bar);
		// Returns the index's own set, not a copy, so callers must not change it.
		return linkIds == null ? CollectionsKt.emptyList(): linkIds;
	}

	/**
	 * Keeps only the bars whose isSimulated() is true, in input order.
	 */
	public static List<RadioId> activeBarsOf(Collection<WeightedBarEntry> bars)
	{
		List<RadioId> result = new ArrayList<>(bars.size());
		for (WeightedBarEntry entry : bars)
		{
			if (entry.getBar().isSimulated())
			{
				result.add(entry.getBar());
			}
		}
		return result;
	}

	public static List<RadioId> activeBars(Collection<RadioId> bars)
	{
		List<RadioId> result = new ArrayList<>(bars.size());
		for (RadioId bar : bars)
		{
			if (bar.isSimulated())
			{
				result.add(bar);
			}
		}
		return result;
	}

	/**
	 * The link id must be a key of radioLinks; otherwise get returns null and the call throws
	 * NullPointerException.
	 */
	public double signalOf(LinkId linkId, double distance, RadioId bar, boolean fineExtrapolation)
	{
		return radioLinks.get(linkId).signalAt(distance, bar, fineExtrapolation);
	}

	public double signalAt(NetPosition position, RadioId id, boolean fineExtrapolation)
	{
		return signalOf(position.getLinkId(), position.getDistance(), id, fineExtrapolation);
	}

	@Override
	public Collection<LinkId> getLinkIds()
	{
		return radioLinks.keySet();
	}

	@Override
	public  Collection<LinkId> getLinks(Collection<? extends RadioId> bars, Double threshold)
	{
		// The TreeSet merges the links of all bars without duplicates and returns them in LinkId
		// order.
		Set<LinkId> result = new TreeSet<LinkId>();
		for (RadioId bar : bars)
		{
			result.addAll(linksWithSignalAtLeast(bar, threshold));
		}
		return result;
	}

	@Override
	public List<WeightedBar<RadioId, Double>> getSignalsAbove(NetPosition position, List<? extends RadioId> bars, double level, boolean fineExtrapolation)
	{
		List<WeightedBar<RadioId, Double>> result = new ArrayList<>();

		for (RadioId bar : bars)
		{
			double signal = signalOf(position.getLinkId(), position.getDistance(), bar, fineExtrapolation);
			// Strictly greater: with level -150, a bar at the MIN_SIGNAL floor is left out.
			if (signal > level)
			{
				result.add(new WeightedBar<>(bar, signal));
			}
		}
		return result;
	}

	/**
	 * Older layout: a "radioLinks" array of RadioLink.writeTo objects in map iteration order,
	 * which the adapter reads back through its radioLinks branch.
	 */
	public void writeTo(JsonWriter json) throws IOException
	{
		json.writeArrayFieldStart("radioLinks");
		for (LinkId linkId : radioLinks.keySet())
		{
			RadioLink radioLink = radioLinks.get(linkId);
			radioLink.writeTo(json);
		}
		json.writeEndArray();
	}

	@Override
	public boolean hasBar(RadioId bar)
	{
		if (bar == null) return false;
		// Checks membership in the registry, not in the reverse index.
		return barRegistry.containsRadioId(bar);
	}

	@Override
	public double[] getSignals(NetPosition position, List<? extends RadioId> bars, boolean fineExtrapolation)
	{
		// One value per bar, in the order of bars.
		double[] ret = new double[bars.size()];
		int ai = 0;
		for (RadioId bar : bars)
		{
			double signal = signalAt(position, bar, fineExtrapolation);
			ret[ai++] = signal;
		}
		return ret;
	}

	@Override
	public RadioLink getLink(LinkId linkId)
	{
		return radioLinks.get(linkId);
	}

	@Override
	public List<NetPosition> getPoints(LinkId linkId)
	{
		// Same precondition as signalOf: an unknown link id throws NullPointerException.
		return radioLinks.get(linkId).getPoints();
	}

	@Override
	public boolean hasPrimaryBars()
	{
		// True as soon as any registered bar is of Wi-Fi type; hasSecondaryBars does the same for
		// BLE.
		for (RadioId bar : barRegistry)
		{
			if (bar.getType().isWifi())
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public List<RadioId> barsOfLink(LinkId linkId)
	{
		Set<RadioId> bars = radioLinks.get(linkId).getBars();
		return new ArrayList<RadioId>(bars);
	}
	@Override
	public boolean hasSecondaryBars()
	{
		for (RadioId bar : barRegistry)
		{
			if (bar.getType().isBle())
			{
				return true;
			}
		}
		return false;
	}

	@Override
  public boolean isAvailable()
  {
    // Available only with a non-null, non-empty link map.
    return radioLinks != null && !radioLinks.isEmpty();
  }


	@Override
	public List<RadioId> getBars()
	{
	  return barRegistry.toList();
	}

	@Override
	public QuantityContainer getBarRegistry()
	{
	  return barRegistry;
	}

	@Override
  public boolean equals(Object obj)
  {
    if (this == obj) return true;
    if (obj == null) return false;
    if (getClass() != obj.getClass()) return false;
    RadioMap other = (RadioMap) obj;
    // Compares registry, reverse index and links. If map equality fails for the links, it falls
    // back to comparing key sets both ways and then each link with RadioLink.equals.
    if (barRegistry == null)
    {
      if (other.barRegistry != null) return false;
    }
    else if (!barRegistry.equals(other.barRegistry)) return false;
    if (barToLinks == null)
    {
      if (other.barToLinks != null) return false;
    }
    else if (!barToLinks.equals(other.barToLinks)) return false;
    if (radioLinks == null)
    {
      if (other.radioLinks != null) return false;
    }
    else if (!radioLinks.equals(other.radioLinks))
    {
    	if (!radioLinks.keySet().containsAll(other.radioLinks.keySet())) return false;
    	if (!other.radioLinks.keySet().containsAll(radioLinks.keySet())) return false;
    	for(LinkId l : radioLinks.keySet())
    	{
    		if(!radioLinks.get(l).equals(other.radioLinks.get(l)))
    		{
    			return false;
    		}
    	}
    }
    return true;
  }
  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((barRegistry == null) ? 0 : barRegistry.hashCode());
    result = prime * result + ((barToLinks == null) ? 0 : barToLinks.hashCode());
    result = prime * result + ((radioLinks == null) ? 0 : radioLinks.hashCode());
    return result;
  }
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("RadioMap: ");
    if (isAvailable())
    {
      builder.append("radio map is available!\n");
      for (LinkId linkId : radioLinks.keySet())
        builder.append(radioLinks.get(linkId).toString() + "\n");
    }
    else
      builder.append("radio map is not available!\n");
    return builder.toString();
  }

  /**
   * Accepts two layouts. The newer one has objectId, objectVersion, quantityInfo and quantityData,
   * and quantityInfo must come before quantityData because its table resolves each link's bar
   * uids. The older one has only radioLinks with string bar ids, and it is rejected if objectId or
   * objectVersion was already read. validate must run before build: for the newer layout it fills
   * quantities from quantityInfo, and without it build receives a null registry.
   */
  public static class RadioMapJsonAdapter extends JsonAdapter<RadioMap>
	{

		String objectId = null;
		SdkVersion objectVersion = null;

		Map<LinkId,RadioLink> radioLinks = null;
		QuantityContainer quantities = null;


		QuantityInfo quantityInfo = null;


		public RadioMap build() throws BuildException
		{

			return new RadioMap(radioLinks, quantities);
		}


		@Override
		public void write(JsonWriter json, RadioMap bindable) throws JsonWriteException, IOException
		{
			writeMap(json, bindable);

		}

		public void writeMap(JsonWriter json, RadioMap map) throws IOException
		{

			json.writeRaw("\n");
			// Constant object id that validate requires when reading.
			json.writeStringField("objectId", "0addd3f0-c593-46af-bb2d-78c2ac8f6f97");
			json.writeRaw("\n");
			// validate accepts only version 4.0.0, so this value and that check must change
			// together.
			json.writeStringField("objectVersion", map.formatVersion.toString());
			json.writeRaw("\n");

			// The same QuantityInfo is written as the uid table and then given to the link adapter
			// to turn bars into uids, which keeps the two consistent.
			QuantityInfo info = new QuantityInfo(map.barRegistry);
			json.writeObjectFieldStart("quantityInfo");
			new QuantityInfo.QuantityInfoJsonAdapter().write(json, info);
			json.writeEndObject();
			json.writeRaw("\n");

			json.writeArrayFieldStart("quantityData");

			// Links are sorted by LinkId for deterministic output.
			List<LinkId> linksSorted = new ArrayList<>(map.radioLinks.keySet());
			Collections.sort(linksSorted);

			RadioLink.RadioLinkJsonAdapter adapter = new RadioLink.RadioLinkJsonAdapter(info);
			for (LinkId linkId : linksSorted)
			{
				adapter.writeObject(json, map.radioLinks.get(linkId));
				json.writeRaw("\n");
			}

			json.writeEndArray();
		}

		@SuppressWarnings("deprecation")
		@Override
		public boolean readField(String fieldName, JsonReader json) throws IOException, BuildException, ParseException
		{
			if ("objectId".	equals(fieldName))
			{
				objectId = json.getText();
			}
			else if ("objectVersion".equals(fieldName))
			{
				objectVersion = new SdkVersion(json.getText());
			}
			else if ("quantityInfo".equals(fieldName))
			{
				this.quantityInfo = new QuantityInfo.QuantityInfoJsonAdapter().read(json);
			}
			else if ("quantityData".equals(fieldName))
			{
				// LinkedHashMap keeps links in reading order; a later link with the same id
				// replaces the earlier one.
				this.radioLinks = new LinkedHashMap<LinkId, RadioLink>();
	      			if (json.getCurrentToken() != START_ARRAY)
	      			{
	      				throw new ParseException("Parsing failed, radio map error.");
	      			}
	      			else
	      			{
	      			  if (this.quantityInfo == null)
	      			  {
	      			    throw new ParseException("Parsing failed, erronous radio map json representation.");
	      			  }
	      				int length = 0;
					while (json.nextToken() != END_ARRAY)
					{
					    // Caps the number of links at one million; reading more throws
					    // ParseException.
					    if (length++ >= 1_000_000)
					    {
					      throw new ParseException("Hit the iteration threshold, parsing failed.");
					    }
					    RadioLink radioLink = new RadioLink.RadioLinkJsonAdapter(this.quantityInfo).read(json);
						this.radioLinks.put(radioLink.getLinkId(), radioLink);
					}
				}
			}
			else if ("radioLinks".equals(fieldName))
			{
				if (objectId != null || objectVersion != null)
				{
					throw new ParseException("incompatible radio map object");
				}
				this.radioLinks = new LinkedHashMap<LinkId, RadioLink>();
				// A fresh registry through which each RadioLink.fromJson call resolves its bar id
				// strings.
				this.quantities = new QuantityContainer();
	      			if (json.getCurrentToken() != START_ARRAY)
	      			{
	      				throw new ParseException("Parsing failed, radio map error.");
	      			}
	      			else
	      			{
	      				int length = 0;
					while (json.nextToken() != END_ARRAY)
					{
					    if (length++ >= 1_000_000)
					    {
					      throw new ParseException("Hit the iteration threshold, parsing failed.");
					    }
					    RadioLink radioLink = RadioLink.fromJson(json, this.quantities);
						this.radioLinks.put(radioLink.getLinkId(), radioLink);
					}
				}
			}
			else
			{
				return false;
			}
			return true;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void validate() throws MissingFieldException, ParseException
		{
			// A present objectId selects the checks for the newer layout; otherwise the older
			// layout's fields are required.
			if (objectId != null)
			{
				if (objectId == null)
				{
					throw new ParseException("objectId missing");
				}
				else if (!objectId.equals("0addd3f0-c593-46af-bb2d-78c2ac8f6f97"))
				{
					throw new ParseException("wrong objectId");
				}

				if (objectVersion == null)
				{
					throw new ParseException("objectVersion missing");
				}
				else if (!objectVersion.equals(new SdkVersion("4.0.0")))
				{
					throw new ParseException("wrong objectVersion");
				}

				if (radioLinks == null)
				{
					throw new MissingFieldException("radioLinks object is missing");
				}

				if (quantityInfo == null)
				{
					throw new MissingFieldException("quantities object is missing");
				}
				// For the newer layout, the registry comes from the parsed quantity table.
				quantities = quantityInfo.getContainer();
			}
			else {
				if (radioLinks == null)
				{
					throw new MissingFieldException("radioLinks object is missing");
				}

				if (quantities == null)
				{
					throw new MissingFieldException("quantities object is missing");
				}
			}
		}

		@Override
		public JsonAdapter<RadioMap> newAdapter()
		{
			// Returns a fresh adapter that carries no state from this one.
			return new RadioMapJsonAdapter();
		}
	}
}
