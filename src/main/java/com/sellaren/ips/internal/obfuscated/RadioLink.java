/*
 * Holds one link's radio fingerprint: numberOfPoints sample points spaced distanceInterval apart
 * along the link, and for each bar an encoded short array with one signal level per point. Signal
 * queries decode these levels, interpolate between neighbouring points and fall back to MIN_SIGNAL
 * where no usable data exists. Two JSON shapes are handled. fromJson and writeBody use "id" with
 * bar id strings. RadioLinkJsonAdapter uses "linkId" with numeric uids resolved through a
 * QuantityIndexMapper. A reader must therefore be paired with the writer of the same shape.
 */
package com.sellaren.ips.internal.obfuscated;

import static com.sellaren.ips.internal.obfuscated.JsonToken.END_ARRAY;
import static com.sellaren.ips.internal.obfuscated.JsonToken.END_OBJECT;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class RadioLink implements JsonBindable, Comparable
{
	/**
	 * Floor value returned for unknown bars, distances off the link and gaps in the data; it is
	 * also the starting value of the per-point maxima.
	 */
	private static final double MIN_SIGNAL = -150.0;

	private LinkId linkId;
	private int numberOfPoints;
	private double distanceInterval;
	// bar -> encoded signal levels, one per point
	private LevelMap<RadioId, short[]> radioData;
	/**
	 * Tolerance at both ends of the link, so a distance that rounds just past 0 or maxDistance
	 * still reads the end point instead of falling off the link.
	 */
	private double EPSILON = 1e-12;

	/**
	 * Returns, for each point, the strongest decoded level among the given bars, and skips bars
	 * this link has no data for. With bars A=[-70,-90] and B=[-80,-60] the result is [-70,-60].
	 * With no matching bars every entry stays MIN_SIGNAL. Each decoded array is read up to
	 * numberOfPoints entries.
	 */
	private double[] collectMaxSignals(Collection<? extends RadioId> bars)
	{
		double[] result = new double[numberOfPoints];
		for (int ai = 0; ai < numberOfPoints; ai++)
		{
			result[ai] = MIN_SIGNAL;
		}

		for (RadioId bar : bars)
		{
			short[] levels = radioData.get(bar);
			if (levels == null)
			{
				continue;
			}
			double[] decodelevels = EncodedLevels.decodeLevels(levels);
			for (int ai = 0; ai < numberOfPoints; ai++)
			{
				if (result[ai] < decodelevels[ai])
				{
					result[ai] = decodelevels[ai];
				}
			}
		}

		return result;
	}

	/**
	 * Linearly interpolates a bar's level at a distance along the link. Example: with
	 * distanceInterval 2 and numberOfPoints 5 (maxDistance 8), distance 3 gives index 1 and frac
	 * 0.5, so levels -60 and -70 at points 1 and 2 yield -65. When strict is false and either
	 * neighbour is at or below MIN_SIGNAL, the result is MIN_SIGNAL instead of a blend toward the
	 * floor. Exceptions are printed, and the value computed so far is returned.
	 */
	public double signalAt(double distance, RadioId bar, boolean strict)
	{
		double ret = MIN_SIGNAL;
		// With zero points or zero spacing the index division has no meaning, so the floor is
		// returned at once.
		if (numberOfPoints == 0 || distanceInterval == 0)
		{
			return ret;
		}
		try
		{
			short[] radiodata = radioData.get(bar);
			if (radiodata == null)
			{
				return ret;
			}
			double maxDistance = getMaxDistance();
			// Computed before the range checks, so it can be negative or past the last index; only
			// the final branch uses it, and only after both index and index + 1 are known to be
			// valid.
			int index = (int) Math.floor(distance / distanceInterval);
			if (distance < -EPSILON)
			{
				// before the start of the link: no signal
			}
			else if (distance <= 0. || index <= -1)
			{
				// Distances from -EPSILON up to 0 snap to the first point.
				ret = EncodedLevels.decodeLevel(radiodata[0]);
			}
			else if (distance > maxDistance + EPSILON)
			{
			}
			else if (distance >= maxDistance || index >= numberOfPoints - 1)
			{
				// Distances beyond maxDistance + EPSILON left ret at MIN_SIGNAL in the branch
				// above. From maxDistance up to that tolerance, or when the index reaches the last
				// point, the last point's level is used.
				ret = EncodedLevels.decodeLevel(radiodata[numberOfPoints - 1]);
			}
			else
			{
				double sigLevelLow = EncodedLevels.decodeLevel(radiodata[index]);
				double sigLevelHigh = EncodedLevels.decodeLevel(radiodata[index + 1]);
				// Fractional position between point index and index + 1, normally in [0, 1); the
				// checks below pin rounding at either end to the exact point.
				double frac = distance / distanceInterval - index;
				if (frac <= 0.)
				{
					ret = sigLevelLow;
				}
				else if (frac >= 1.)
				{
					ret = sigLevelHigh;
				}
				else
				{
					if (strict || (sigLevelLow > MIN_SIGNAL && sigLevelHigh > MIN_SIGNAL))
					{
						ret = (1 - frac) * sigLevelLow + frac * sigLevelHigh;
					}
					else
					{
						ret = MIN_SIGNAL;
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Strongest level of the bar over all points, as computed by EncodedLevels.getMaxLevel, or
	 * MIN_SIGNAL when the link has no data for the bar; RadioMap uses it to filter links by
	 * threshold.
	 */
	public double maxSignal(RadioId bar)
	{
		short[] radiodata = radioData.get(bar);
		if (radiodata == null)
		{
			return MIN_SIGNAL;
		}
		return EncodedLevels.getMaxLevel(radiodata);
	}

	/**
	 * Compares two RadioLink instances by LinkId.
	 */
	public int compareByLinkId(RadioLink link2)
	{
		return getLinkId().compareValue(link2.getLinkId());
	}

	/**
	 * Return a list of {@link NetPosition} that describe points for each distance of this link.
	 * 
	 * @return List of NetPositions
	 */
	public List<NetPosition> getPoints()
	{
		// Positions at 0, distanceInterval, 2*distanceInterval and so on; with 3 points spaced 1.5
		// apart they are 0, 1.5 and 3.0.
		List<NetPosition> points = new ArrayList<>(numberOfPoints);
		for (int ai = 0; ai < numberOfPoints; ai++)
		{
			points.add(new NetPosition(linkId, ai * distanceInterval));
		}
		return points;
	}

	public RadioLink(LinkId linkId, int numberOfPoints, double distanceInterval, LevelMap<RadioId, short[]> radioData)
	{
		this.linkId = linkId;
		this.numberOfPoints = numberOfPoints;
		this.distanceInterval = distanceInterval;
		this.radioData = radioData;
	}

	/**
	 * Reads one link object in the "id"/"n"/"di"/"data" shape that writeBody writes, resolving bar
	 * id strings through quantities.getOrAddRadioId. The loop stops at the closing END_OBJECT, and
	 * more than 10000 fields raise ParseException. A missing n, di or id throws
	 * MissingFieldException once the whole object has been consumed.
	 */
	public static RadioLink fromJson(JsonReader json, QuantityContainer quantities) throws IOException, ParseException
	{
		LevelMap<RadioId, short[]> radioData = CollectionFactories.mapFactory.get().newMap();
		Integer numberOfPoints = null;
		Double distanceInterval = null;
		LinkId linkId = null;
		int iterations = 0;
		while (json.nextToken() != END_OBJECT)
		{
			if (iterations++ >= 10000)
			{
				throw new ParseException("Hit the iteration threshold, parsing failed.");
			}
			String fieldName = json.getCurrentName();
			// Moves from the field name to its value so that the getters below read the value.
			json.nextToken();

			if ("id".equals(fieldName))
			{
				linkId = new LinkId(json.getIntValue());
			}
			else if ("n".equals(fieldName))
			{
				numberOfPoints = json.getIntValue();
			}
			else if ("di".equals(fieldName))
			{
				distanceInterval = json.getDoubleValue();
			}
			else if ("data".equals(fieldName))
			{
				// Each element of data is an object holding a bar "id" and a "levels" array; an
				// element missing either one is dropped.
				while (json.nextToken() != END_ARRAY)
				{
					short[] levels = null;
					RadioId barId = null;
					while (json.nextToken() != END_OBJECT)
					{
						String objField = json.getCurrentName();
						json.nextToken();

						if ("id".equals(objField))
						{
							barId = quantities.getOrAddRadioId(json.getText());
						}
						else if ("levels".equals(objField))
						{
							// The array is sized from the point count read so far and filled in
							// reading order, one encoded level per JSON number.
							levels = EncodedLevels.createEncodedLevels(numberOfPoints);
							int counter = 0;
							while (json.nextToken() != END_ARRAY)
							{
								levels[counter++] = EncodedLevels.encodeLevel(json.getDoubleValue());
							}
						}
					}
					if (levels != null && barId != null)
					{
						radioData.put(barId, levels);
					}
				}
			}
		}
		if (numberOfPoints == null)
		{
			throw new MissingFieldException("n field is missing");
		}
		if (distanceInterval == null)
		{
			throw new MissingFieldException("di field is missing");
		}
		if (linkId == null)
		{
			throw new MissingFieldException("id field is missing");
		}
		return new RadioLink(linkId, numberOfPoints, distanceInterval, radioData);
	}

	public void writeTo(JsonWriter json) throws JsonWriteException, IOException
	{
		json.writeStartObject();
		writeBody(json);
		json.writeEndObject();
	}

	@Deprecated
	public double[] getMaxSignals(Collection<? extends RadioId> bars)
	{
		return collectMaxSignals(bars);
	}

	public double getMaxDistance()
	{
		// Distance of the last point; with 5 points spaced 2 apart it is 8.
		return (numberOfPoints - 1) * distanceInterval;
	}

	/**
	 * Writes the fields without enclosing braces, which writeTo adds. Bars are sorted so the
	 * output does not depend on map iteration order, and each level is decoded and rounded to one
	 * decimal place.
	 */
	public void writeBody(JsonWriter json) throws JsonWriteException, IOException
	{
		json.writeNumberField("id", linkId.toInteger());
		json.writeNumberField("n", numberOfPoints);
		json.writeNumberField("di", distanceInterval);
		json.writeRaw("\n");

		json.writeArrayFieldStart("data");
		List<RadioId> barsSorted = new ArrayList<>(radioData.keys());
		Collections.sort(barsSorted);

		for (RadioId bar : barsSorted)
		{
			json.writeStartObject();
			json.writeStringField("id", bar.getIdString());
			json.writeArrayFieldStart("levels");

			short[] encodedLevels = radioData.get(bar);
			for (short encodedLevel : encodedLevels)
			{
				json.writeNumber(MathUtils.round(EncodedLevels.decodeLevel(encodedLevel), 1));
			}
			json.writeEndArray();
			json.writeEndObject();
			json.writeRaw("\n");
		}
		json.writeEndArray();
	}

	public Set<RadioId> getBars()
	{
		return radioData.keys();
	}

	@Override
	public int compareTo(Object arg0)
	{
		// Raw Comparable: any argument that is not a RadioLink makes the cast throw
		// ClassCastException.
		return compareByLinkId((RadioLink) arg0);
	}

	public LinkId getLinkId()
	{
		return linkId;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		RadioLink other = (RadioLink) obj;
		if (Double.doubleToLongBits(MIN_SIGNAL) != Double.doubleToLongBits(MIN_SIGNAL)) return false;
		// Spacing is compared bitwise, so values that differ in their last bit count as different.
		if (Double.doubleToLongBits(distanceInterval) != Double.doubleToLongBits(other.distanceInterval)) return false;
		if (linkId == null)
		{
			if (other.linkId != null) return false;
		}
		else if (!linkId.equals(other.linkId)) return false;
		if (numberOfPoints != other.numberOfPoints) return false;
		if (radioData == null)
		{
			if (other.radioData != null) return false;
		}
		else if (!radioData.equals(other.radioData))
		{
			// Reached when radioData.equals reports a difference. The link still counts as equal
			// when both key sets match and every bar's array has the same contents, because
			// Object.equals on arrays compares identity, not contents.
			if (!radioData.keys().containsAll(other.radioData.keys())) return false;
			if (!other.radioData.keys().containsAll(radioData.keys())) return false;
			for (RadioId b : radioData.keys())
			{
				if (!Arrays.equals(radioData.get(b), other.radioData.get(b))) return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(MIN_SIGNAL);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(distanceInterval);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + ((linkId == null) ? 0 : linkId.hashCode());
		result = prime * result + numberOfPoints;
		// Per-bar hashes are summed so the result does not depend on key order, and
		// Arrays.hashCode uses array contents, matching the content comparison in equals.
		int dataHash = 0;
		if (radioData != null)
		{
			for (RadioId b : radioData.keys())
			{
				dataHash += b.hashCode() ^ Arrays.hashCode(radioData.get(b));
			}
		}
		result = prime * result + dataHash;
		return result;
	}

	@Override
	public String toString()
	{
		// Bars are sorted for stable output; arrays are shown as raw encoded shorts, not decoded
		// levels.
		List<RadioId> barsSorted = new ArrayList<>(radioData.keys());
		Collections.sort(barsSorted);
		String radioDataStr = "{";
		for (RadioId bar : barsSorted)
		{
			if (radioDataStr.length() > 1)
			{
				radioDataStr += ", ";
			}
			radioDataStr += bar.getIdString() + "=" + Arrays.toString(radioData.get(bar));
		}
		radioDataStr += "}";
		return "RadioLink: " + "linkId = " + linkId + ", numberOfPoints = " + numberOfPoints + ", distanceInterval = " + distanceInterval + ", radioData = "
				+ radioDataStr + "\n";
	}
	/**
	 * Reader and writer for the uid-based shape: "linkId", "n", "di" and "data" entries whose
	 * numeric "uid" idConverter maps to and from RadioId. Fields read by readField build up in
	 * this instance until build. newAdapter returns a fresh instance with the same converter, so
	 * each read starts empty.
	 */
	public static class RadioLinkJsonAdapter extends JsonAdapter<RadioLink>
	{
		private LinkId linkId = null;
		private Integer numberOfPoints = null;
		private Double distanceInterval = null;
		LevelMap<RadioId, short[]> radioData = CollectionFactories.mapFactory.get().newMap();
		private QuantityIndexMapper idConverter;

		public RadioLinkJsonAdapter(QuantityIndexMapper quantities)
		{
			idConverter = quantities;
		}

		public RadioLink build() throws BuildException
		{
			return new RadioLink(linkId, numberOfPoints, distanceInterval, radioData);
		}

		@Override
		public void write(JsonWriter json, RadioLink bindable) throws JsonWriteException, IOException
		{
			writeLink(json, bindable);
		}

		public void writeLink(JsonWriter json, RadioLink radioLink) throws JsonWriteException, IOException
		{
			// Unlike writeBody, this writes levels decoded but not rounded, and identifies bars by
			// the uid from idConverter.
			json.writeNumberField("linkId", radioLink.linkId.toInteger());
			json.writeNumberField("n", radioLink.numberOfPoints);
			json.writeNumberField("di", radioLink.distanceInterval);
			json.writeRaw("\n");

			json.writeArrayFieldStart("data");
			List<RadioId> barsSorted = new ArrayList<>(radioLink.radioData.keys());
			Collections.sort(barsSorted);

			for (RadioId bar : barsSorted)
			{
				json.writeStartObject();
				SerializationId id = idConverter.toQuantityIndex(bar);

				short[] encodedLevels = radioLink.radioData.get(bar);
				json.writeNumberField("uid", id.getUid());
				json.writeArrayFieldStart("levels");
				for (int i = 0; i < encodedLevels.length; ++i)
				{
					json.writeNumber(EncodedLevels.decodeLevel(encodedLevels[i]));
				}
				json.writeEndArray();
				json.writeEndObject();
				json.writeRaw("\n");
			}
			json.writeEndArray();
		}

		@Override
		public boolean readField(String fieldName, JsonReader json) throws RequestException, IOException, BuildException
		{
			if ("linkId".equals(fieldName))
			{
				this.linkId = new LinkId(json.getIntValue());
			}
			else if ("n".equals(fieldName))
			{
				this.numberOfPoints = json.getIntValue();
			}
			else if ("di".equals(fieldName))
			{
				this.distanceInterval = json.getDoubleValue();
			}
			else if ("data".equals(fieldName))
			{
				while (json.nextToken() != END_ARRAY)
				{
					short[] levels = null;
					RadioId barId = null;
					// A fresh id for each entry. barId stays null unless a uid field is present,
					// and such an entry is dropped below.
					SerializationId id = new SerializationId(-1);
					while (json.nextToken() != END_OBJECT)
					{
						String objField = json.getCurrentName();
						json.nextToken();

						if ("uid".equals(objField))
						{
							id.setUid(json.getIntValue());
							barId = idConverter.toRadioId(id);
						}
						else if ("levels".equals(objField))
						{
							levels = EncodedLevels.createEncodedLevels(numberOfPoints);
							int counter = 0;
							while (json.nextToken() != END_ARRAY)
							{
								levels[counter++] = EncodedLevels.encodeLevel(json.getDoubleValue());
							}
						}
					}
					if (levels != null && barId != null)
					{
						radioData.put(barId, levels);
					}
				}
			}
			else
			{
				// Returning false reports that the field was not recognised.
				return false;
			}
			return true;
		}

		@Override
		public void validate() throws MissingFieldException
		{
			if (numberOfPoints == null)
			{
				throw new MissingFieldException("" + "n" + " field is missing");
			}
			if (distanceInterval == null)
			{
				throw new MissingFieldException("" + "di" + " field is missing");
			}
			if (linkId == null)
			{
				throw new MissingFieldException("" + "id" + " field is missing");
			}
		}

		@Override
		public JsonAdapter<RadioLink> newAdapter()
		{
			return new RadioLinkJsonAdapter(idConverter);
		}
	}
}
