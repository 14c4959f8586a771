/*
 * Serves the data of one fixed map key. Each update from the cache manager triggers a read on the
 * IO scheduler, and each successful read is published together with the key. No read runs at
 * construction, so nothing is published until the cache manager emits an update. Read failures
 * reach failuresSubject through the reader.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Map data source for one fixed map key.
 */
public final class SingleMapDataProvider implements MapDataSource<String> {
  private final String mapKey;
  private final MapDataReader mapDataReader;
  private final Subject<MapDataSource.KeyAndPositioningMapData<String>> positioningMapDataSubject;
  private final Subject<String> failuresSubject;
  private final Observable<MapDataSource.KeyAndPositioningMapData<String>> positioningMapDataObservable;
  private final Observable<String> failuresObservable;
  /**
   * Volatile because loadMapData writes it on an IO thread while isReady callers read it
   * elsewhere; once set, it never goes back to false.
   */
  private volatile boolean ready;

    private final void loadMapData() {
        // Null when the file is missing, the read throws or the retries are used up; then nothing
        // is published and ready stays as it was.
        PositioningMapData positioningMapData = mapDataReader.readMapData(mapKey);
        if (positioningMapData != null) {
            // Ready from the first map data on, as the engine's BLE status check expects.
            ready = true;
            positioningMapDataSubject.onNext(new MapDataSource.KeyAndPositioningMapData<>(mapKey, positioningMapData));
        }

    }

  @Override
    public Observable<MapDataSource.KeyAndPositioningMapData<String>> getMapDataObservable() {
    return positioningMapDataObservable;
  }

  @Override
    public Observable<String> getFailuresObservable() {
    return failuresObservable;
  }

  @Override
    public boolean isReady() {
    return ready;
  }

  /**
   * Scans are ignored because the key never changes.
   */
  @Override
  public void onRadioScan(RadioScan scan) {
  }
  
    public SingleMapDataProvider(String mapKey, MapManager positioningMapDataCacheLoader, MapLoader2 positioningMapDataLoader) {
    super();
    this.mapKey = mapKey;
    this.positioningMapDataSubject = Subject.create();
    this.failuresSubject = Subject.create();
    this.mapDataReader = new MapDataReader(positioningMapDataCacheLoader, positioningMapDataLoader, failuresSubject);
    positioningMapDataCacheLoader.getUpdates().observeOn(Schedulers.io()).subscribe(new Consumer<Object>() {
      @Override
      public final void accept(Object it) {
        loadMapData();
      }
    });
    positioningMapDataObservable = positioningMapDataSubject;
    failuresObservable = failuresSubject;
  }
}
