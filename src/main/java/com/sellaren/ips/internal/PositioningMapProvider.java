package com.sellaren.ips.internal;

import com.sellaren.ips.SellarenIPSError;
import com.sellaren.ips.internal.obfuscated.BuildingMap;
import com.sellaren.ips.internal.obfuscated.Observable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Source of a single positioning map and its load errors; subscribe() starts delivery of both.
 */
public interface PositioningMapProvider {
	/**
	 * Subscribes for any positioning map-related updates.
	 */
	void subscribe();

	/**
	 * Gets an observable that notifies all listeners whenever any error in relation to positioning map loading occurs.
	 */
	@NotNull Observable<SellarenIPSError> getLoadFailures();

	/**
	 * Gets the succesfully loaded positioning map, or null if there aren't any.
	 */
	@Nullable BuildingMap getPositioningMap();
}
