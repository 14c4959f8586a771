package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import kotlin.collections.SetsKt;

/**
 * Map loader that updates automatically. Matches the BLE devices of each radio scan with the radio ids
 * of the maps in the cache to select the correct map.
 * Also updates the returned map when a newer version of the same map is detected in the cache.
 * A map needs at least 3 matching BLE devices and has to be the best match in more than 2 consecutive
 * scans before it is selected.
 */
public final class AutoPositioningMapProvider implements MapDataSource<String> {

	private final MapManager cacheLoader;
	private final RadioIdMapMatcher radioIdMatcher;
	private final Subject<MapDataSource.KeyAndPositioningMapData<String>> positioningMapDataSubject;
	private final Subject<String> failuresSubject;
	private String currentMapKey;
	private String currentMapVersionId;

	private final List<String> matchedMapKeys;

	private final MapDataReader mapDataReader;

	private final Observable<KeyAndPositioningMapData<String>> positioningMapDataObservable;
	private final Observable<String> failuresObservable;
	/**
	 * Always true: this provider counts as ready before any map has been selected.
	 */
	private final boolean ready = true;

	public AutoPositioningMapProvider(MapManager positioningMapDataCacheLoader,
			MapLoader2 positioningMapDataLoader) {
		this.cacheLoader = positioningMapDataCacheLoader;
		
		this.radioIdMatcher = new RadioIdMapMatcher();
		positioningMapDataSubject = Subject.create();
		failuresSubject = Subject.create();
		
		matchedMapKeys = new ArrayList<>();
		mapDataReader = new MapDataReader(cacheLoader, positioningMapDataLoader, failuresSubject);

		// Each cache update re-registers new maps and re-checks the current map's version.
		positioningMapDataCacheLoader.getUpdates()
			.observeOn(Schedulers.io())
			.subscribe(new Consumer<Object>() {
				@Override public final void accept(Object it) {
					onMapChanged();
				}
			});
		
		// onMapChanged is also reached through this callback, apart from cache updates.
		Schedulers.io().createWorker().schedule(new Action0() {
			@Override public final void call() {
				onMapChanged();
			}
		});

		positioningMapDataObservable = positioningMapDataSubject;
		failuresObservable = failuresSubject;
	}

	// Registers the radio ids of cached maps that are not registered yet.
	private final void updateMatchedMapKeys() {
		// A key joins matchedMapKeys only after registerMapKey succeeds, so a key whose basic data
		// could not be read stays out.
		Set<String> mapKeys = SetsKt.minus(this.cacheLoader.getVersions().keySet(), this.matchedMapKeys);
		for (String mapKey : mapKeys) {
			if (this.registerMapKey(mapKey)) {
				this.matchedMapKeys.add(mapKey);
			}
		}
		// Runs after registration on every change, so a newer cached version of the current map is
		// read and published.
		this.updateMapVersion();
	}

	private final void updateMapVersion() {
		// No version id for the current key means nothing is read or published.
		String newMapVersionId = this.cacheLoader.getVersions().get(this.currentMapKey);
		if (newMapVersionId != null && !Intrinsics.areEqual((Object) newMapVersionId, (Object) this.currentMapVersionId)) {
			Diagnostics logger = Diagnostics.INSTANCE;
			PositioningMapData positioningMapData = null;
			int level = logger.getLevels().getInfo();
			if (level >= logger.getMinLevel() && logger.getMinLevel() != 0) {
				logger.getLogger().log(level, logger.getTag(),
						"Map updated, old mapVersionId = " + this.currentMapVersionId + ", new mapVersionId = " + newMapVersionId + " for mapKey " + this.currentMapKey);
			}
			String mapKey = this.currentMapKey;
			if (mapKey != null) {
				positioningMapData = this.mapDataReader.readMapData(mapKey);
			}

			// Recorded even when the read returned null, so the same version is not tried again on
			// the next change.
			this.currentMapVersionId = newMapVersionId;
			if (positioningMapData != null && this.currentMapKey != null) {
				String selectedMapKey = this.currentMapKey;
				if (selectedMapKey == null) {
					Intrinsics.throwNpe();
				}
				MapDataSource.KeyAndPositioningMapData<String> mapData = new MapDataSource.KeyAndPositioningMapData<>(selectedMapKey, positioningMapData);

				this.positioningMapDataSubject.onNext(mapData);
			}
		}
	}

	private final boolean registerMapKey(String mapKey) {
		// Reads only settings and radio ids, not the full positioning map.
		Pair<SensorStore, QuantityContainer> basicMapData = this.mapDataReader.readBasicMapData(mapKey);
		if (basicMapData != null) {
			SensorStore sensorStore = new SensorStore();
			sensorStore.copyFrom(basicMapData.getFirst());
			// Radio ids are always built as for Android, whatever the running device.
			RadioIdMapper converter = RadioInformationFactory.factory.create(basicMapData.getSecond(), DeviceOs.ANDROID, sensorStore.getRadioSettings());

			RadioIdMapMatcher matcher = this.radioIdMatcher;
			List<RadioId> radioIds = converter.getRadioIds();
			Intrinsics.checkExpressionValueIsNotNull(radioIds, "converter.allMeasurementRadioIds()");
			
			// Replaces any ids already held for this key.
			matcher.putRadioIds(mapKey, radioIds);
			return true;
		}
		
		return false;
	}
	
	private void onMapChanged() {
		this.updateMatchedMapKeys();
	}

	@Override
    public Observable<MapDataSource.KeyAndPositioningMapData<String>> getMapDataObservable() {
		return positioningMapDataObservable;
	}

	@Override
    public void onRadioScan(RadioScan scan) {
		// The matcher changes its selection only on BLE scans.
		this.radioIdMatcher.onRadioScan(scan);

	  if (!Intrinsics.areEqual((Object) this.currentMapKey, (Object) this.radioIdMatcher.getSelectedMapKey())) {
			String mapKey = this.radioIdMatcher.getSelectedMapKey();
			// A null selection keeps the current key and the last published map.
			if (mapKey != null) {
				// Set before loading starts, so later scans with the same selection do not start
				// another load.
				synchronized (this) {
					this.currentMapKey = mapKey;
				}
			  // The read runs on a new thread so scans don't wait on file loading; the result is
			  // published from that thread only while its key is still the current selection.
			  new Thread((Runnable) (new Runnable() {
				  @Override public final void run() {
					  PositioningMapData positioningMapData = AutoPositioningMapProvider.this.mapDataReader.readMapData(mapKey);
					  if (positioningMapData != null) {
						  Subject<MapDataSource.KeyAndPositioningMapData<String>> subject = AutoPositioningMapProvider.this.positioningMapDataSubject;
						  MapDataSource.KeyAndPositioningMapData<String> mapData = new MapDataSource.KeyAndPositioningMapData<>(mapKey, positioningMapData);

						  synchronized (AutoPositioningMapProvider.this) {
							  if (mapKey.equals(AutoPositioningMapProvider.this.currentMapKey)) {
								  subject.onNext(mapData);
							  }
						  }
					  }

				  }
			  })).start();
			}
		}
	}

	@Override
    public Observable<String> getFailuresObservable() {
		return failuresObservable;
	}

	@Override
    public boolean isReady() {
		return ready;
	}
}
