/*
 * Describes one network link by its id, start and end node ids, width and LinkType. read builds it
 * from a JSON object, and writeTo emits the same five fields; the type goes out as the constant
 * name, which fromName reads back. Ordering uses only the link id, while equals and hashCode use
 * all five fields. So two links with the same id but different widths compare as 0 yet are not
 * equal.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * A link connecting a start node and an end node of the network.
 */
public class NetworkLink implements Comparable {

	protected LinkId linkId;
	protected NodeId startNodeId;
	protected NodeId endNodeId;
	protected double width;
	protected LinkType type;

	/**
	 * Copies the field references, so the LinkId and NodeId objects are shared with the source;
	 * LinkType is an enum constant.
	 */
	public NetworkLink(NetworkLink copy) {
		this(copy.linkId, copy.startNodeId, copy.endNodeId, copy.width, copy.type);
	}

	public NetworkLink(
		LinkId linkId,
		NodeId startNodeId,
		NodeId endNodeId,
		double width,
		LinkType type) {

		this.linkId = linkId;
		this.startNodeId = startNodeId;
		this.endNodeId = endNodeId;
		this.width = width;
		this.type = type;
	}

	/**
	 * The reader must sit just before the first field name. Each pass reads a name and advances
	 * onto its value. Unrecognized fields are skipped whole with skipChildren.
	 */
	public static NetworkLink read(JsonReader reader) throws IOException, ParseException {
		NodeId startNodeId = null;
		NodeId endNodeId = null;
		LinkId linkId = null;
		Double width = null;
		LinkType type = null;

		// Give up after 1000 fields to guard against malformed input
		int b = 0, BO = 1000;
		while (reader.nextToken() != JsonToken.END_OBJECT) {

			if (b++<BO) {
				String sub = reader.getCurrentName();

				reader.nextToken();
				if ("linkId".equals(sub)) {
					linkId = new LinkId(reader.getIntValue());
				}
				else if ("startNodeId".equals(sub)) {
					startNodeId = new NodeId(reader.getIntValue());
				}
				else if ("endNodeId".equals(sub)) {
					endNodeId = new NodeId(reader.getIntValue());
				}
				else if ("width".equals(sub)) {
					width = reader.getDoubleValue();
				}
				else if ("type".equals(sub)) {
					// The type arrives as text and is matched ignoring case; an unknown name
					// throws IllegalArgumentException, not ParseException.
					type = LinkType.fromName(reader.getText());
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

		// All five fields are required, and they are checked in this order, so only the first
		// missing field is reported.
		if (linkId == null) {
			throw new MissingFieldException("linkId object is missing");
		}

		if (startNodeId == null) {
			throw new MissingFieldException("startNodeId field is missing");
		}

		if (endNodeId == null) {
			throw new MissingFieldException("endNodeId field is missing");
		}

		if (width == null) {
			throw new MissingFieldException("width field is missing");
		}

		if (type == null) {
			throw new MissingFieldException("type field is missing");
		}

		return new NetworkLink(linkId, startNodeId, endNodeId, width, type);
	}

	/**
	 * Links sorted by linkId.
	 */
	public int compareByLinkId(NetworkLink other) {
		return getLinkId().compareValue(other.getLinkId());
	}

	public void writeTo(JsonWriter writer) throws JsonWriteException, IOException {
		writer.writeNumberField("linkId", linkId.toInteger());
		writer.writeNumberField("startNodeId", startNodeId.toInteger());
		writer.writeNumberField("endNodeId", endNodeId.toInteger());
		writer.writeNumberField("width", width);
		// The enum's toString yields the constant name, for example "STAIRS", which read resolves
		// back through fromName.
		writer.writeStringField("type", type.toString());
	}

	/**
	 * Links sorted by linkId.
	 */
	@Override public int compareTo(Object o) {
		// Any argument that is not a NetworkLink throws ClassCastException.
		return this.compareByLinkId((NetworkLink)o);
	}

	@Override public boolean equals(Object object) {
		if (this == object) {
			return true;
		}

		if ((object == null) || (getClass() != object.getClass())) {
			return false;
		}

		NetworkLink other = (NetworkLink)object;

		// Double.compare treats NaN as equal to itself and tells 0.0 from -0.0, in line with the
		// doubleToLongBits hash below.
		if (Double.compare(other.width, width) != 0) {
			return false;
		}

		if (linkId != null ? !linkId.equals(other.linkId) : other.linkId != null) {
			return false;
		}

		if (startNodeId != null ? !startNodeId.equals(other.startNodeId) : other.startNodeId != null) {
			return false;
		}

		if (endNodeId != null ? !endNodeId.equals(other.endNodeId) : other.endNodeId != null) {
			return false;
		}

		return !(type != other.type);
	}

	@Override public int hashCode() {
		int result = linkId != null ? linkId.hashCode() : 0;

		result = (31 * result) + (startNodeId != null ? startNodeId.hashCode() : 0);
		result = (31 * result) + (endNodeId != null ? endNodeId.hashCode() : 0);

		long temp = Double.doubleToLongBits(width);

		result = (31 * result) + (int)(temp ^ (temp >>> 32));
		result = (31 * result) + (type != null ? type.hashCode() : 0);
		return result;
	}

	public LinkId getLinkId() {
		return linkId;
	}

	public NodeId getStartNodeId() {
		return startNodeId;
	}

	public NodeId getEndNodeId() {
		return endNodeId;
	}

	public Double getWidth() {
		return width;
	}

	public LinkType getType() {
		return type;
	}

	@Override public String toString() {
		String result = "";

		result = "Link: " + "linkId = " + linkId;

		result += ", startNodeId = " + startNodeId;
		result += ", endNodeId = " + endNodeId;

		result += ", width = " + width;
		result += ", type = " + type;

		return result;
	}

}
