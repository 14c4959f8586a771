/*
 * Wraps a NodeCore, passing on its id and position, and gathers the ids of the links added to it.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Set;
import java.util.TreeSet;

/**
 * A node of a NetworkGraph with the links that meet at it.
 */
public class NetworkNode {
    private final NodeCore core;
    /**
     * The TreeSet keeps the link ids sorted, and a link added twice is kept once.
     */
    private final Set<LinkId> linkIds = new TreeSet<>();

    public NetworkNode(NodeCore core) {
        this.core = core;
    }

    public NodeId getNodeId() {
        return core.getNodeId();
    }

    public LocalPosition getPosition() {
        return core.getPosition();
    }

    public void addLink(NodeInfo link) {
        linkIds.add(link.getLinkId());
    }

    /**
     * This is the live set, so changes made through it change the node.
     */
    public Set<LinkId> getLinkIds() {
        return linkIds;
    }

    @Override
    public String toString() {
        return "Node [" + core + ", links = " + linkIds + "]";
    }
}
