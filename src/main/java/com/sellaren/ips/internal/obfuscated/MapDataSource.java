/*
 * Defines a source of positioning map data keyed by TKey. Callers feed it radio scans, ask whether
 * it is ready, and subscribe both to pairs of key and loaded data and to keys whose data could not
 * be read.
 */
package com.sellaren.ips.internal.obfuscated;

public interface MapDataSource<TKey> {

  public Observable<KeyAndPositioningMapData<TKey>> getMapDataObservable();

  public Observable<TKey> getFailuresObservable();

    public boolean isReady();

  public void onRadioScan(RadioScan scan);

  /**
   * Immutable pairing of a map key with its loaded data; equality and hash cover both fields, and
   * either field may be null.
   */
  public final class KeyAndPositioningMapData<TKey> {

    private final TKey key;
    private final PositioningMapData data;

    public KeyAndPositioningMapData(TKey key, PositioningMapData data) {
      super();
      this.key = key;
      this.data = data;
    }

    public final TKey getKey() {
      return this.key;
    }

    public final TKey component1() {
      return this.key;
    }

    public final PositioningMapData getData() {
      return this.data;
    }

	@Override
    public boolean equals(Object other) {
      if (this != other) {
        if (other instanceof KeyAndPositioningMapData) {
          KeyAndPositioningMapData otherData = (KeyAndPositioningMapData) other;
          if (Intrinsics.areEqual(this.key, otherData.key) && Intrinsics.areEqual(this.data, otherData.data)) {
            return true;
          }
        }

        return false;
      } else {
        return true;
      }
    }

    @Override
    public int hashCode() {
      int keyHash = this.key != null ? this.key.hashCode() : 0;
      PositioningMapData mapData = this.data;
      // Null fields hash as 0, so a key hashing to 2 with null data gives 2 * 31 + 0 = 62.
      return keyHash * 31 + (mapData != null ? mapData.hashCode() : 0);
    }

    @Override
    public String toString() {
      return "KeyAndPositioningMapData(key=" + this.key + ", data=" + this.data + ")";
    }
  }
}
