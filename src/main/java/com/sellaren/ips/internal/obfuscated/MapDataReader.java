/*
 * Reads a cached map's full positioning data, or only its settings and radio ids, through the
 * cache manager and loader, with a per-key failure limit. Each kind of read keeps its own failure
 * count. While the count is at most five, a failed read invalidates the key's cache entry. Once
 * the count passes five, the key is sent to the failures observer, and later reads of that kind
 * return null without trying.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MapDataReader {

	/**
	 * Supplies the file for a key, and is told to invalidate that key after a failed read.
	 */
	private final MapManager cacheLoader;
	private final MapLoader2 dataLoader;
	/**
	 * Set to 5 in the constructor; counts are compared with >, so a key is given up after its
	 * sixth failure.
	 */
	private final int maxRetries;
	/**
	 * Each read kind has its own counter, so failures of full reads never block basic reads, and
	 * the reverse.
	 */
	private final RetryCounter readRetries;
	private final RetryCounter basicReadRetries;
	private final Observer<String> failuresObserver;

	/**
	 * Returns null when the cache has no file for the key, when the key is past the limit, or when
	 * loading throws. A success does not reset the failure count.
	 */
	public final PositioningMapData readMapData(String mapKey) {
		Intrinsics.checkParameterIsNotNull(mapKey, "mapKey");
		File cacheDirectory = this.cacheLoader.getMapFile(mapKey);
		if (cacheDirectory != null) {
			// Only a failed load raises the count, so once a key is past the limit this reader
			// never loads it again.
			if (this.readRetries.getCount(mapKey) > this.maxRetries) {
				return null;
			} else {
				try {
					PositioningMapData positioningMapData = this.dataLoader.loadPositioningMapData(cacheDirectory);
					Diagnostics logger = Diagnostics.INSTANCE;
					int infoLevel = logger.getLevels().getInfo();
					// A minimum level of 0 turns off all of these log calls, whatever the level.
					if (infoLevel >= logger.getMinLevel() && logger.getMinLevel() != 0) {
						logger.getLogger().log(infoLevel, logger.getTag(), "Successfully read map data for map key: " + mapKey + ".");
					}
					return positioningMapData;
				} catch (Exception exception) {
					// The count is raised before the check below. Counts start at 0, so failures
					// one to five (counts 1 to 5) lead to invalidation, and the sixth (count 6)
					// reports the key.
					this.readRetries.increment(mapKey);
					Diagnostics logger = Diagnostics.INSTANCE;
					int errorLevel = logger.getLevels().getError();
					if (errorLevel >= logger.getMinLevel() && logger.getMinLevel() != 0) {
						Throwable throwable = exception;
						String message = "An exception was thrown while reading map data for map key: " + mapKey + ".";
						if (throwable != null) {
							logger.getLogger().log(errorLevel, logger.getTag(),
									message + "\n" + throwable + "\n" + ThrowablesKt.printStackTraceToString(throwable));
						} else {
							logger.getLogger().log(errorLevel, logger.getTag(), message);
						}
					}
					if (this.readRetries.getCount(mapKey) > this.maxRetries) {
						int warningLevel = logger.getLevels().getWarning();
						if (warningLevel >= logger.getMinLevel() && logger.getMinLevel() != 0) {
							logger.getLogger().log(warningLevel, logger.getTag(),
									"Maximum amount of retries reached when trying to read map data for map key: " + mapKey + ".");
						}
						// Sent only on the failure that crosses the limit; later calls return at
						// the early check, so each key is reported at most once per read kind.
						this.failuresObserver.onNext(mapKey);
					} else {
						int warningLevel = logger.getLevels().getWarning();
						if (warningLevel >= logger.getMinLevel() && logger.getMinLevel() != 0) {
							logger.getLogger().log(warningLevel, logger.getTag(),
									"Failed to read map data for map key: " + mapKey + ". Will retry.");
						}
						// This reader never retries on its own; the next attempt comes only from
						// the next call for this key.
						this.cacheLoader.invalidate(mapKey);
					}

				}
			}
		}

		// Reached when the cache has no file for the key, or after a failed load.
		return null;
	}

  /**
   * Same flow as readMapData, but it loads only the sensor settings and the radio id container,
   * and counts failures in basicReadRetries.
   */
  public final Pair<SensorStore, QuantityContainer> readBasicMapData(String mapKey) {
    Intrinsics.checkParameterIsNotNull(mapKey, "mapKey");
    File cacheDirectory = this.cacheLoader.getMapFile(mapKey);
    if (cacheDirectory != null) {
      if (this.basicReadRetries.getCount(mapKey) > this.maxRetries) {
        return null;
      } else {
        try {
          Pair<SensorStore, QuantityContainer> sensorStoreAndQuantityContainer = this.dataLoader.loadSettingsAndRadioIds(cacheDirectory);
          Diagnostics logger = Diagnostics.INSTANCE;
          int infoLevel = logger.getLevels().getInfo();
          if (infoLevel >= logger.getMinLevel() && logger.getMinLevel() != 0) {
            logger.getLogger().log(infoLevel, logger.getTag(), "Successfully read basic map data for map key: " + mapKey + ".");
          }
          return sensorStoreAndQuantityContainer;
        } catch (Exception exception) {
          this.basicReadRetries.increment(mapKey);
          Diagnostics logger = Diagnostics.INSTANCE;
          int errorLevel = logger.getLevels().getError();
          if (errorLevel >= logger.getMinLevel() && logger.getMinLevel() != 0) {
            Throwable throwable = exception;
            String message = "An exception was thrown while reading basic map data for map key: " + mapKey + ".";
            if (throwable != null) {
              logger.getLogger().log(errorLevel, logger.getTag(),
                  message + "\n" + throwable + "\n" + ThrowablesKt.printStackTraceToString(throwable));
            } else {
              logger.getLogger().log(errorLevel, logger.getTag(), message);
            }
          }
          if (this.basicReadRetries.getCount(mapKey) > this.maxRetries) {
            int warningLevel = logger.getLevels().getWarning();
            if (warningLevel >= logger.getMinLevel() && logger.getMinLevel() != 0) {
              logger.getLogger().log(warningLevel, logger.getTag(),
                  "Maximum amount of retries reached when trying to read basic map data for map key: " + mapKey + ".");
            }
            this.failuresObserver.onNext(mapKey);
          } else {
            int warningLevel = logger.getLevels().getWarning();
            if (warningLevel >= logger.getMinLevel() && logger.getMinLevel() != 0) {
              logger.getLogger().log(warningLevel, logger.getTag(),
                  "Failed to read basic map data for map key: " + mapKey + ". Will retry.");
            }
            this.cacheLoader.invalidate(mapKey);
          }
          return null;
        }
      }
    } else {
      return null;
    }
  }

  /**
   * Failure counts per map key, kept in insertion order; a count is only ever raised.
   */
  private static final class RetryCounter {

    private final Map<String, Integer> retryCounts;

    public final void increment(String mapKey) {
      Intrinsics.checkParameterIsNotNull(mapKey, "mapKey");
      this.retryCounts.put(mapKey, this.getCount(mapKey) + 1);
    }

    /**
     * An unseen key is stored with 0 on the way, so even a plain lookup adds the key to the map.
     */
    public final int getCount(String mapKey) {
      Intrinsics.checkParameterIsNotNull(mapKey, "mapKey");
      Map<String, Integer> counts = this.retryCounts;
      Integer count = counts.get(mapKey);
      if (count == null) {
        count = Integer.valueOf(0);
        counts.put(mapKey, count);
      }

      return count.intValue();
    }

    public RetryCounter() {
      super();
      retryCounts = new LinkedHashMap<>();
    }
  }

  /**
   * Both counters start empty, so every key begins with zero failures of either kind.
   */
  public MapDataReader(MapManager positioningMapDataCacheLoader, MapLoader2 positioningMapDataLoader, Observer<String> failuresObserver) {
    super();
    Intrinsics.checkParameterIsNotNull(positioningMapDataCacheLoader, "positioningMapDataCacheLoader");
    Intrinsics.checkParameterIsNotNull(positioningMapDataLoader, "positioningMapDataLoader");
    Intrinsics.checkParameterIsNotNull(failuresObserver, "failuresObserver");
    this.cacheLoader = positioningMapDataCacheLoader;
    this.dataLoader = positioningMapDataLoader;
    this.failuresObserver = failuresObserver;
    this.maxRetries = 5;
    this.readRetries = new RetryCounter();
    this.basicReadRetries = new RetryCounter();
  }
}
