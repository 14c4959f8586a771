/*
 * Holds a point on the network as a link id plus a distance along that link, and both can be
 * changed through setters. read parses it from a JSON object and writeTo emits the same two
 * fields, so a position survives a write and read. equals and hashCode use both fields, so a
 * position kept in a hash set must not be changed afterwards.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class NetPosition {
	private LinkId linkId;
	private double distance;

	public NetPosition(LinkId linkId, double distance) {
		this.linkId = linkId;
		this.distance = distance;
	}

	public NetPosition(NetPosition copy) {
		this.linkId = copy.linkId;
		this.distance = copy.distance;
	}

	/**
	 * The reader must sit just before the first field name. Each pass reads a name, advances onto
	 * its value and consumes it; unknown fields are passed over with skipChildren, so nested
	 * objects or arrays do not upset the loop.
	 */
	public static NetPosition read(JsonReader reader) throws IOException, ParseException {
		LinkId linkId = null;
		Double distance = null;

		// Give up after 1000 fields to guard against malformed input
		int b = 0, BO = 1000;
		while (reader.nextToken() != JsonToken.END_OBJECT) {
			if (b++<BO) {
				String sub = reader.getCurrentName();

				reader.nextToken();
				if ("linkId".equals(sub)) {
					linkId = new LinkId(reader.getIntValue());
				}
				else if ("distance".equals(sub)) {
					distance = reader.getDoubleValue();
				}
				else {
					if (reader.getCurrentToken() != null) {
						reader.skipChildren();
					}
				}
			}
			else {
				throw new ParseException("Hit the iteration threshold, parsing failed.");
			}
		}

		// Both fields are required; a missing one raises MissingFieldException only after the
		// whole object has been consumed.
		if (linkId == null) {
			throw new MissingFieldException("linkId object is missing");
		}

		if (distance == null) {
			throw new MissingFieldException("distance field is missing");
		}

		return new NetPosition(linkId, distance);
	}

	public NetPosition copy() {
		return new NetPosition(linkId, distance);
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	/**
	 * Writes only the two fields, so the caller must open and close the surrounding JSON object.
	 */
	public void writeTo(JsonWriter writer) throws JsonWriteException, IOException {
		writer.writeNumberField("linkId", linkId.toInteger());
		writer.writeNumberField("distance", distance);
	}

	public void setLinkId(LinkId linkId) {
		this.linkId = linkId;
	}

	public LinkId getLinkId() {
		return linkId;
	}

	public double getDistance() {
		return distance;
	}

	@Override public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	@Override public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		if (getClass() != obj.getClass()) {
			return false;
		}

		NetPosition other = (NetPosition)obj;

		// Comparing bit patterns makes NaN equal to itself and 0.0 differ from -0.0, which matches
		// hashCode hashing the same bits.
		if (Double.doubleToLongBits(distance) != Double.doubleToLongBits(other.distance)) {
			return false;
		}

		if (linkId == null) {
			if (other.linkId != null) {
				return false;
			}
		}
		else if (!linkId.equals(other.linkId)) {
			return false;
		}

		return true;
	}

	@Override public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;

		temp = Double.doubleToLongBits(distance);
		result = prime * result + (int)(temp ^ (temp >>> 32));
		result = prime * result + ((linkId == null) ? 0 : linkId.hashCode());
		return result;
	}

	@Override public String toString() {
		return "NetPos: linkId = " + linkId + ", distance = " + distance;
	}
}
