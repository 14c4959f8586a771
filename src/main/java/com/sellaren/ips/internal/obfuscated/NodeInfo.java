/*
 * Wraps a network link together with its resolved start and end nodes, rejecting nodes whose ids
 * differ from the link's. The heading and whether the link joins two floors are computed once at
 * construction. Length, height change and positions are read from the nodes on each call. Helpers
 * answer questions about a point given as a distance from the start node, such as which node is
 * nearer and how far away it is.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Set;
import java.util.TreeSet;

public class NodeInfo extends NetworkLink {

    private final NetworkNode startNode;
    private final NetworkNode endNode;
    private final double heading;
    /**
     * True when the two node positions lie on different floors; set once in the constructor.
     */
    public final boolean crossesFloors;
    /** Whether one of the link's nodes joins no other link, so that a walk along it ends there. */
    public boolean deadEnd;

    public NodeInfo(NetworkLink networkLink, NetworkNode startNode, NetworkNode endNode) throws BuildException {
        super(networkLink);

        // Throws BuildException when either node's id differs from the link's matching end, so
        // startNode and endNode always agree with getStartNodeId and getEndNodeId.
        if (!startNode.getNodeId().equals(getStartNodeId())) {
            throw new BuildException("Inconsistent node id!");
        }
        if (!endNode.getNodeId().equals(getEndNodeId())) {
            throw new BuildException("Inconsistent node id!");
        }

        this.startNode = startNode;
        this.endNode = endNode;
        this.heading = computeHeading();
        this.crossesFloors = computeCrossesFloors();
    }

    private double computeHeading() {
        return startNode.getPosition().getMetricPoint().bearingTo(endNode.getPosition().getMetricPoint());
    }

    private boolean computeCrossesFloors() {
        return !startNode.getPosition().getFloor().equals(endNode.getPosition().getFloor());
    }

    /**
     * Heading when walking away from the given node. From the start node it is the stored heading,
     * and from the end node that heading plus π, not wrapped into any range. An id matching
     * neither node gives 0.
     */
    public double getHeadingFrom(NodeId nodeId) {
        if (nodeId.equals(startNode.getNodeId())) {
            return getHeading();
        } else if (nodeId.equals(endNode.getNodeId())) {
            return getHeading() + Math.PI;
        } else {
            return 0;
        }
    }

    /**
     * Union of the link ids at both nodes, sorted and without duplicates.
     */
    public Set<LinkId> getLinkIds() {
        Set<LinkId> linkIds = new TreeSet<>();
        linkIds.addAll(startNode.getLinkIds());
        linkIds.addAll(endNode.getLinkIds());
        return linkIds;
    }

    /**
     * True when the distance lies before the link's midpoint. Example: on a 10 m link, 4 is nearer
     * the start (4 < 6) and 5 is not, so the midpoint counts toward the end.
     */
    public boolean isNearerStart(double distance) {
        return distance < getLength() - distance;
    }

    /**
     * The vertical direction of the Link.
     * <p>
     * -1: downwards (8th floor to ground floor)
     * 0 : horizontal
     * + 1: upwards (ground floor to 8th floor)
     *
     * @return The vertical direction of the Link.
     */
    public int getDirection() {
        double deltaHeight = getDeltaHeight();

        if (deltaHeight > 0) {
            return 1;
        } else if (deltaHeight < 0) {
            return -1;
        } else {
            return 0;
        }
    }

    public NetworkNode getNodeAt(double distanceFromStart) {
        if (isNearerStart(distanceFromStart)) {
            return startNode;
        } else {
            return endNode;
        }
    }

    public double getDeltaHeight() {
        return endNode.getPosition().getZ() - startNode.getPosition().getZ();
    }

    /**
     * Distance to whichever node getNodeAt picks; on a 10 m link, 7 from the start gives 3 from
     * the end node.
     */
    public double getDistanceFromNode(double distanceFromStart) {
        if (isNearerStart(distanceFromStart)) {
            return distanceFromStart;
        } else {
            return getLength() - distanceFromStart;
        }
    }

    public double getAngleBetween() {
        return startNode.getPosition().angleTo(endNode.getPosition());
    }

    public LocalPosition getStartPosition() {
        return startNode.getPosition();
    }

    public LocalPosition getEndPosition() {
        return endNode.getPosition();
    }

    public NetworkNode getStartNode() {
        return startNode;
    }

    public NetworkNode getEndNode() {
        return endNode;
    }

    public double getHeading() {
        return heading;
    }

    /**
     * Computed from the metric points only, so height differences and floor changes do not add to
     * the length.
     */
    public double getLength() {
        return startNode.getPosition().getMetricPoint().distanceTo(endNode.getPosition().getMetricPoint());
    }

    @Override
    public String toString() {
        return "Link: [core=" + super.toString() + ", length = " + getLength() + ", heading = " + getHeading() + "]";
    }
}
