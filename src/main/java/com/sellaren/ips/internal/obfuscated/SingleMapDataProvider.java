package com.sellaren.ips.internal.obfuscated;

/**
 * Map data source for one fixed map key.
 */
public final class SingleMapDataProvider implements MapDataSource<String> {
  private final String mapKey;
  private final MapDataReader mapDataReader;
  private final aid<MapDataSource.KeyAndPositioningMapData<String>> positioningMapDataSubject;
  private final aid<String> failuresSubject;
  private final afn<MapDataSource.KeyAndPositioningMapData<String>> positioningMapDataObservable;
  private final afn<String> failuresObservable;
  private boolean ready;

    private final void loadMapData() {
        // Null when the map is not cached, retries are used up or the read fails; nothing is
        // published then.
        PositioningMapData positioningMapData = mapDataReader.readMapData(mapKey);
        if (positioningMapData != null) {
            positioningMapDataSubject.b(new MapDataSource.KeyAndPositioningMapData<>(mapKey, positioningMapData));
        }

    }

  @Override
    public afn<MapDataSource.KeyAndPositioningMapData<String>> getMapDataObservable() {
    return positioningMapDataObservable;
  }

  @Override
    public afn<String> getFailuresObservable() {
    return failuresObservable;
  }

  @Override
    public boolean isReady() {
    return ready;
  }

  @Override
  public void onRadioScan(RadioScan scan) {
  }
  
    public SingleMapDataProvider(String mapKey, EngineConfig positioningMapDataCacheLoader, MapLoader2 positioningMapDataLoader) {
    super();
    this.mapKey = mapKey;
    this.positioningMapDataSubject = aid.c();
    this.failuresSubject = aid.c();
    // The reader reports given-up keys to failuresSubject, so they reach getFailuresObservable.
    this.mapDataReader = new MapDataReader(positioningMapDataCacheLoader, positioningMapDataLoader, failuresSubject);
    // The map is loaded only when the cache reports an update, not at construction.
    positioningMapDataCacheLoader.getUpdates().a(aic.a()).a(new age<Object>() {
      @Override
      public final void a(Object it) {
        loadMapData();
      }
    });
    positioningMapDataObservable = positioningMapDataSubject;
    failuresObservable = failuresSubject;
  }
}
