package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Graph data: the {@link NodeCore} and {@link NetworkLink} objects of a network, keyed by their ids.
 */
public class NetworkGraphCore {

	public enum FloorConstraint {
		BOTH_NODES_ON_SAME_FLOOR, AT_LEAST_ONE_NODE_ON_SAME_FLOOR, FLOOR_DOES_NOT_MATTER
	}

	protected int nextNodeId = 1;
	protected int nextLinkId = 1;
	protected Map<NodeId, NodeCore> nodeCores;
	protected Map<LinkId, NetworkLink> linkCores;

	public NetworkGraphCore() {
		nodeCores = new HashMap<NodeId, NodeCore>();
		linkCores = new HashMap<LinkId, NetworkLink>();
	}

	/**
	 * Keeps the given maps themselves, so later changes by the caller show up here.
	 */
	public NetworkGraphCore(Map<NodeId, NodeCore> nodeCores, Map<LinkId, NetworkLink> linkCores) {
		this.nodeCores = nodeCores;
		this.linkCores = linkCores;
	}

	/**
	 * Both a nodes and a links array are required. An empty array gives an empty map, which passes
	 * the checks. If an id repeats within an array, the last element wins. The 1000 limit counts
	 * top-level fields only, not array elements.
	 */
	public static NetworkGraphCore read(JsonReader reader) throws IOException, ParseException {
		Map<NodeId, NodeCore> nodeCore = null;
		Map<LinkId, NetworkLink> linkCore = null;

		// Give up after 1000 fields to guard against malformed input
		int b = 0, BO = 1000;
		while (reader.nextToken() != JsonToken.END_OBJECT) {
			if (b++<BO) {
				String sub = reader.getCurrentName();

				reader.nextToken();
				if ("nodes".equals(sub)) {
					nodeCore = new HashMap<NodeId, NodeCore>();

					// Each nextToken steps onto an element's START_OBJECT, and the element reader
					// consumes it through its END_OBJECT.
					while (reader.nextToken() != JsonToken.END_ARRAY) {
						NodeCore core = NodeCore.read(reader);
						nodeCore.put(core.getNodeId(), core);
					}
				}
				else if ("links".equals(sub)) {
					linkCore = new HashMap<LinkId, NetworkLink>();

					while (reader.nextToken() != JsonToken.END_ARRAY) {
						NetworkLink core = NetworkLink.read(reader);
						linkCore.put(core.getLinkId(), core);
					}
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

		if (nodeCore == null) {
			throw new MissingFieldException("nodeCores object is missing");
		}

		if (linkCore == null) {
			throw new MissingFieldException("linkCores field is missing");
		}

		return new NetworkGraphCore(nodeCore, linkCore);
	}

	public NetworkLink getLinkCore(LinkId id) {
		return linkCores.get(id);
	}

	/**
	 * Filters all nodes and all links for the given linkIds and returns a new {@link NetworkGraphCore} containing only those elements.
	 *
	 * @param linkIdSet A Set of Link IDs that will be in the filtered network
	 * @return a NetworkGraphCore which only contains the given Links and their Nodes
	 */
	public NetworkGraphCore filterByLinks(Set<LinkId> linkIdSet) {
		// An id that is not in this graph leaves linkCore null and throws NullPointerException
		// below. A node shared by several links is stored once. The link and node objects are
		// shared with this graph, not copied.
		Map<NodeId, NodeCore> nodeCoreMap = new HashMap<NodeId, NodeCore>();
		Map<LinkId, NetworkLink> linkCoreMap = new HashMap<LinkId, NetworkLink>();
		NetworkLink linkCore;
		NodeId nodeId;

		for (LinkId id : linkIdSet) {
			linkCore = linkCores.get(id);
			linkCoreMap.put(id, linkCore);
			nodeId = linkCore.startNodeId;
			nodeCoreMap.put(nodeId, nodeCores.get(nodeId));
			nodeId = linkCore.endNodeId;
			nodeCoreMap.put(nodeId, nodeCores.get(nodeId));
		}

		return new NetworkGraphCore(nodeCoreMap, linkCoreMap);
	}

	public NodeCore getNodeCore(NodeId id) {
		return nodeCores.get(id);
	}

	/**
	 * Interpolate {@link NetPosition} to an {@link LocalPosition}.
	 * @param netPosition net position to interpolate
	 * @return interpolated position
	 */
	public LocalPosition interpolatePosition(NetPosition netPosition) {
		LocalPosition startP = getStartPositionById(netPosition.getLinkId());
		LocalPosition endP = getEndPositionById(netPosition.getLinkId());
		// r is the fraction of the link covered and is not clamped. Say getLinkDistanceById gives
		// 8 and the distance is 6: then r = 0.75, and with start x = 2 and end x = 10, x = 2 + 8 ×
		// 0.75 = 8. A distance past the link length extrapolates beyond the end node.
		double r = netPosition.getDistance() / getLinkDistanceById(netPosition.getLinkId());
		// The floor is not interpolated. It comes from the nearer node, and exactly halfway (r =
		// 0.5) takes the end node's floor.
		Floor f = r<0.5 ? startP.getFloor() : endP.getFloor();
		double x = startP.getX() + (endP.getX() - startP.getX()) * r;
		double y = startP.getY() + (endP.getY() - startP.getY()) * r;
		double z = startP.getZ() + (endP.getZ() - startP.getZ()) * r;
		return new LocalPosition(x, y, z, f);
	}

	/**
	 * Returns the map's live key view, so removing from it removes nodes from this graph.
	 */
	public java.util.Set<NodeId> getNodeIds() {
		return nodeCores.keySet();
	}

	public void writeTo(JsonWriter writer, boolean floorInfoEnabled) throws JsonWriteException, IOException {
		// Writes fields into an object the caller has already opened. The raw newlines only break
		// lines, and elements come out in hash map order, not by id.
		writer.writeRaw("\n");
		writer.writeArrayFieldStart("nodes");

		for (NodeId id : nodeCores.keySet()) {
			NodeCore core = nodeCores.get(id);
			writer.writeRaw("\n");
			writer.writeStartObject();
			core.writeTo(writer, floorInfoEnabled);
			writer.writeEndObject();
		}

		writer.writeEndArray();
		writer.writeRaw("\n");
		writer.writeArrayFieldStart("links");

		for (LinkId id : linkCores.keySet()) {
			NetworkLink core = linkCores.get(id);
			writer.writeRaw("\n");
			writer.writeStartObject();
			core.writeTo(writer);
			writer.writeEndObject();
		}

		writer.writeEndArray();
	}

	/**
	 * Gets the end position of the link object.
	 *
	 * @param link the {@link NetworkLink} whose end position is to be returned
	 * @return position of the {@link NodeCore} with the link's end {@link NodeId}
	 */
	public LocalPosition getEndPosition(NetworkLink link) {
		// Throws NullPointerException when the end node is absent from this graph.
		return getNodeCore(link.getEndNodeId()).getPosition();
	}

	/**
	 * Gets the start position of a passed link object.
	 *
	 * @param link the {@link NetworkLink} whose start position is to be returned
	 * @return position of the {@link NodeCore} with the link's start {@link NodeId}
	 */
	public LocalPosition getStartPosition(NetworkLink link) {
		return getNodeCore(link.getStartNodeId()).getPosition();
	}

	/**
	 * Gets the start position of link
	 *
	 * @param id the {@link LinkId} whose start position is to be returned
	 * @return start position of the {@link NetworkLink} with the given {@link LinkId}
	 */
	public LocalPosition getStartPositionById(LinkId id) {
		return getStartPosition(getLinkCore(id));
	}

	/**
	 * Gets the end position of link
	 *
	 * @param id the {@link LinkId} whose end position is to be returned
	 * @return end position of the {@link NetworkLink} with the given {@link LinkId}
	 */
	public LocalPosition getEndPositionById(LinkId id) {
		return getEndPosition(getLinkCore(id));
	}

	/**
	 * Returns the map's live key view, so removing from it removes links.
	 */
	public java.util.Set<LinkId> getLinkIds() {
		return linkCores.keySet();
	}

	/**
	 * Returns the number of links in this network.
	 *
	 * @return number of links
	 */
	public int getLinkCount() {
		return linkCores.size();
	}

	public Double getLinkDistance(NetworkLink link) {
		// Recomputed from node positions on every call and never stored. The link's width plays no
		// part.
		return getStartPosition(link).getMetricPoint().distanceTo(getEndPosition(link).getMetricPoint());
	}

	/**
	 * Gets the link length of a link based on the link ID.
	 *
	 * @param id the {@link LinkId} whose length is to be returned
	 * @return link length of the {@link NetworkLink} represented by its ID {@link LinkId}
	 */
	public Double getLinkDistanceById(LinkId id) {
		return getLinkDistance(linkCores.get(id));
	}

	/**
	 * Returns set of floors on which this network is located
	 *
	 * @return set of floors of this network
	 */
	public Set<Floor> getFloors() {
		// The TreeSet removes duplicate floors and sorts them by Floor's natural ordering, which
		// Floor must provide.
		Set<Floor> floors = new TreeSet<Floor>();
		for (NodeId id : nodeCores.keySet()) {
			floors.add(nodeCores.get(id).getPosition().getFloor());
		}
		return floors;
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

		NetworkGraphCore other = (NetworkGraphCore)obj;
		// Only the two maps take part; nextNodeId and nextLinkId do not affect equality.
		if (linkCores == null) {
			if (other.linkCores != null) {
				return false;
			}
		}
		else if (!linkCores.equals(other.linkCores)) {
			return false;
		}

		if (nodeCores == null) {
			if (other.nodeCores != null) {
				return false;
			}
		}
		else if (!nodeCores.equals(other.nodeCores)) {
			return false;
		}

		return true;
	}

	@Override public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((linkCores == null) ? 0 : linkCores.hashCode());
		result = prime * result + ((nodeCores == null) ? 0 : nodeCores.hashCode());
		return result;
	}

	@Override public String toString() {
		return "NetworkGraphCore [nodeCores=" + nodeCores + ", linkCores=" + linkCores + "]";
	}

}
