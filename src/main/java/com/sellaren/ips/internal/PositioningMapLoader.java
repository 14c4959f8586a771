package com.sellaren.ips.internal;

import com.sellaren.ips.MapKey;
import com.sellaren.ips.SellarenIPSError;
import com.sellaren.ips.internal.obfuscated.BuildException;
import com.sellaren.ips.internal.obfuscated.BuildingMap;
import com.sellaren.ips.internal.obfuscated.BuildingMapBuilder;
import com.sellaren.ips.internal.obfuscated.CollectionsKt;
import com.sellaren.ips.internal.obfuscated.Consumer;
import com.sellaren.ips.internal.obfuscated.MapLoader2;
import com.sellaren.ips.internal.obfuscated.MapManager;
import com.sellaren.ips.internal.obfuscated.Intrinsics;
import com.sellaren.ips.internal.obfuscated.Observable;
import com.sellaren.ips.internal.obfuscated.PositioningMapData;
import com.sellaren.ips.internal.obfuscated.SubMapId;
import com.sellaren.ips.internal.obfuscated.SubMapType;
import com.sellaren.ips.internal.obfuscated.Subject;
import com.sellaren.ips.internal.obfuscated.Subscription2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Loads the first base sub-map of one building map from the cache and reloads it whenever the
 * cache reports changed map keys.
 */
public final class PositioningMapLoader implements PositioningMapProvider {
	// region Private Properties

	/** Loads and caches map data. */
	private final MapManager cacheLoader;

	/** Reads positioning map data from a file. */
	private final MapLoader2 mapDataLoader;

	/** The internal map data loading failures subject. */
	private final Subject<SellarenIPSError> loadFailuresSubject;

	/** All loading failures are notified through this observable. */
	@NotNull
	private final Observable<SellarenIPSError> loadFailures;

	/** Subscriptions to the events of the cache loader. */
	private final List<Subscription2> subscriptions;

	/** The key of the map that was set. */
	private final MapKey mapKey;

	/** The positioning map for one level of the building. Contains all relevant positioning data. */
	@Nullable
	private BuildingMap positioningMap;

	// endregion


	// region c'tor

	/**
	 * Creates an instance of the PositioningMapLoader class.
	 *
	 * @param positioningMapDataCacheLoader Loads and caches map data.
	 * @param positioningMapDataLoader Reads the map data from a file.
	 */
	public PositioningMapLoader(@NotNull MapKey mapKey,
			@NotNull MapManager positioningMapDataCacheLoader,
			@NotNull MapLoader2 positioningMapDataLoader) {

		Intrinsics.checkParameterIsNotNull(mapKey, "mapKey");
		Intrinsics.checkParameterIsNotNull(positioningMapDataCacheLoader, "positioningMapDataCacheLoader");
		Intrinsics.checkParameterIsNotNull(positioningMapDataLoader, "positioningMapDataLoader");

		this.mapKey = mapKey;
		cacheLoader = positioningMapDataCacheLoader;
		mapDataLoader = positioningMapDataLoader;

		// Exposed only as an Observable so listeners can receive failures but not emit them.
		loadFailuresSubject = Subject.create();
		Intrinsics.checkExpressionValueIsNotNull(loadFailuresSubject, "_loadFailures");
		loadFailures = (Observable<SellarenIPSError>)loadFailuresSubject;
		subscriptions = new ArrayList<Subscription2>();
	}

	// endregion


	// region Private Methods

	private BuildingMap findFirstMap(BuildingMapBuilder buildingMap) {

		// "First" is whatever order the key set yields. The result is null when the building has
		// no base sub-maps.
		List<SubMapId> ids = CollectionsKt.toList(buildingMap.getSubMapInfos(SubMapType.BASE).keySet());

		try {
			return ids.isEmpty() ? null : buildingMap.getSubMap(ids.get(0));
		} catch (BuildException exception) {
			// A sub-map that cannot be built counts as none.
			return null;
		}
	}

	private void notifyCacheLoadError(MapManager.MapEvent it) {
		Subject<SellarenIPSError> subject;
		SellarenIPSError error;

		// Only NoInternet and Failed events emit a failure; every other event type is ignored.
		if (it instanceof MapManager.MapEvent.NoInternet) {
			subject = loadFailuresSubject;
			error = SellarenIPSError.FailedToLoadMapDataDueToNoInternetConnection;
		}
		else if (it instanceof MapManager.MapEvent.Failed) {
			subject = loadFailuresSubject;
			error = SellarenIPSError.FailedToLoadMapData;
		}
		else {
			return;
		}

		subject.onNext(error);
	}

	/** Loads the positioning map from cache. */
	private void loadPositioningMap() {

		BuildingMapBuilder buildingMap = readMapFile();
		if (buildingMap != null) {
			// If the read fails, positioningMap keeps its previous value; a map without base
			// sub-maps sets it to null.
			positioningMap = findFirstMap(buildingMap);
		}

		// A single FailedToLoadMapData covers a missing file, unreadable data and a building with
		// no base sub-map.
		if (buildingMap == null || positioningMap == null) {
			loadFailuresSubject.onNext(SellarenIPSError.FailedToLoadMapData);
		}
	}

	/** Reads the local map file using the injected file reader. */
	private BuildingMapBuilder readMapFile() {

		BuildingMapBuilder buildingMap = null;
		// Returns null when the cache holds no file for this key; that case is not treated as an
		// exception.
		File mapFile = cacheLoader.getMapFile(mapKey.getValue());

		if (mapFile != null) {
			// Any loader exception is swallowed and leaves the result null, the same as a missing
			// map.
			try {
				PositioningMapData mapData = mapDataLoader.loadPositioningMapData(mapFile);

				if (mapData != null) {
					BuildingMapBuilder loadedMap = mapData.getBuildingMap();
					if (loadedMap != null) {
						buildingMap = loadedMap;
					}
				}
			}
			catch (Exception exception) {
				// An unreadable file counts as a missing map.
			}
		}

		return buildingMap;
	}

	/** Subscribe multiple events for the internal positioning map loader component. */
	@Override
	public void subscribe() {
		List<Subscription2> subscriptions = this.subscriptions;

		Subscription2 subscription = cacheLoader.getMapEvents().subscribe(new Consumer<MapManager.MapEvent>() {
			@Override
			public void accept(MapManager.MapEvent event) {
				PositioningMapLoader positioningMapLoader = PositioningMapLoader.this;
				Intrinsics.checkExpressionValueIsNotNull(event, "it");
				forwardCacheFailure(positioningMapLoader, event);
			}
		});
		Intrinsics.checkExpressionValueIsNotNull(subscription, "positioningMapDataCacheL\u2026LoadFailure(it)\n        }");

		subscriptions.add(subscription);

		subscriptions = this.subscriptions;
		// The map is only read when keys change, so getPositioningMap stays null until the cache
		// reports a key change.
		subscription = cacheLoader.getUpdates().subscribe(new Consumer<Object>() {
			@Override
			public void accept(Object obj) {
				reloadPositioningMap(PositioningMapLoader.this);
			}
		});
		Intrinsics.checkExpressionValueIsNotNull(subscription, "positioningMapDataCacheL\u2026apKeysChanged()\n        }");

		subscriptions.add(subscription);
		// Refresh runs after both subscriptions exist, so its events and key changes reach the
		// handlers above.
		cacheLoader.refresh(false);
	}

	public static final void reloadPositioningMap(PositioningMapLoader loader) {
		loader.loadPositioningMap();
	}

	public static final void forwardCacheFailure(PositioningMapLoader loader, MapManager.MapEvent it) {
		loader.notifyCacheLoadError(it);
	}

	// endregion


	// region Methods

	// region PositioningMapProvider

	@Override
	@Nullable
	public BuildingMap getPositioningMap() { return positioningMap; }

	@Override
	@NotNull
	public Observable<SellarenIPSError> getLoadFailures() { return loadFailures; }

	// endregion

	// endregion
}
