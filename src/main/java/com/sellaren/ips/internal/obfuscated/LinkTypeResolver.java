package com.sellaren.ips.internal.obfuscated;

/**
 * Gives a LinkType either from a LinkId or from a NetPosition, which itself holds a LinkId.
 */
public interface LinkTypeResolver {

	/**
	 * Returns the {@link LinkType} for a given {@link LinkId}.
	 * @param id link id
	 * @return link type
	 */
	LinkType findTypeByLink(LinkId id);

	/**
	 * Returns the {@link LinkType} at a given position on the network.
	 * @param netPosition netPosition on the network
	 * @return link type
	 * @see #findTypeByLink(LinkId)
	 */
	LinkType findTypeByPosition(NetPosition netPosition);

}
