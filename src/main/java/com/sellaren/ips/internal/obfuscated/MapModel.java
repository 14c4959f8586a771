package com.sellaren.ips.internal.obfuscated;

import java.util.List;
import java.util.Set;

/**
 * Queries on the path network of a map that the path finder makes.
 */
public interface MapModel {
    LinkType getLinkType(LinkId linkId);

    LinkType getLinkTypeOf(NetPosition position);

    /** The links that share a node with the given link, the link itself included. */
    Set<LinkId> getConnectedLinks(LinkId linkId);

    /** The floors of the link's start and end node, in that order. */
    List<Floor> getFloorsOfLink(LinkId linkId);

    boolean isOnFloor(LinkId linkId, Floor floor);

    boolean isLoaded();

    /** The link with its nodes. */
    NodeInfo getLink(LinkId linkId);

    /** Whether the position lies on its link, or past one of its ends by at most snapDistance. */
    boolean isOnRoute(NetPosition position, double snapDistance);
}
