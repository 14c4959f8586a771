package com.sellaren.ips.internal.obfuscated;

import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Remembers which beacon the recently seen advertisements came from, so that a beacon repeating
 * the same advertisement is parsed once. Identities are kept in the store.
 */
public final class BeaconCache {
    private static final int CAPACITY = 256;

    private final BeaconStore store;
    /** By advertisement bytes, least recently used first; a null value: from no beacon. */
    private final Map<ByteBuffer, RadioId> beacons = new LinkedHashMap<ByteBuffer, RadioId>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<ByteBuffer, RadioId> eldest) {
            return size() > CAPACITY;
        }
    };

    public BeaconCache(BeaconStore store) {
        Intrinsics.checkParameterIsNotNull(store, "store");
        this.store = store;
    }

    /** The beacon the advertisement is from, as parse finds it the first time; null for none. */
    public synchronized RadioId get(byte[] advertisement, Function<byte[], RadioId> parse) {
        ByteBuffer key = ByteBuffer.wrap(advertisement.clone());
        if (this.beacons.containsKey(key)) {
            return this.beacons.get(key);
        }
        RadioId radioId = parse.apply(advertisement);
        if (radioId != null) {
            radioId = this.store.intern(radioId);
        }
        this.beacons.put(key, radioId);
        return radioId;
    }
}
