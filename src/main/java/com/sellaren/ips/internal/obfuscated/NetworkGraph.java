/*
 * Builds a connected graph from a NetworkGraphCore. Each node becomes a NetworkNode. Each link
 * then becomes a NodeInfo edge, which is stored in the link map and attached to both of its end
 * nodes. Once every edge exists, an edge is flagged as a dead end when either end node has exactly
 * one link. Each id in the core must match the id inside the object it maps to, or construction
 * fails with BuildException.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.HashMap;
import java.util.Map;

/**
 * Graph of connected nodes and links built from a {@link NetworkGraphCore}.
 */
public class NetworkGraph {
	protected Map<NodeId, NetworkNode> nodes;
	protected Map<LinkId, NodeInfo> links;

	public NetworkGraph(NetworkGraphCore core) throws BuildException {
		populate(core);
	}

	private void populate(NetworkGraphCore core) throws BuildException {
		nodes = new HashMap<NodeId, NetworkNode>();
		for (NodeId id : core.getNodeIds()) {
			NodeCore node = core.getNodeCore(id);
			if (!id.equals(node.getNodeId())) {
				throw new BuildException("Node error!");
			}
			nodes.put(id, new NetworkNode(node));
		}

		links = new HashMap<LinkId, NodeInfo>();
		for (LinkId id : core.getLinkIds()) {
			NetworkLink link = core.getLinkCore(id);
			if (!id.equals(link.getLinkId())) {
				throw new BuildException("Link error!");
			}
			NetworkNode from = nodes.get(link.getStartNodeId());
			NetworkNode to = nodes.get(link.getEndNodeId());

			NodeInfo edge = new NodeInfo(link, from, to);
			links.put(id, edge);
			nodes.get(from.getNodeId()).addLink(edge);
			nodes.get(to.getNodeId()).addLink(edge);
		}
		// Runs only after every link is attached, because only then is each node's link count
		// final.
		for (NodeInfo link : links.values()) {
			link.deadEnd = link.getStartNode().getLinkIds().size() == 1 || link.getEndNode().getLinkIds().size() == 1;
		}
	}

	public NetworkNode getNode(NodeId id) {
		return nodes.get(id);
	}

	public NodeInfo getLink(LinkId id) {
		return links.get(id);
	}

	@Override public String toString() {
		return "NetworkGraph [nodes=" + nodes + ", links=" + links + "]";
	}

}
