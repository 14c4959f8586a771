/*
 * Suppliers of collection factories. Each newMap call creates a new LevelMap and each newSet call
 * a new empty HashSet, so no two callers share a collection.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Makers of the maps and sets that the radio map fills.
 */
public final class CollectionFactories {
    /**
     * Each get on these suppliers builds a new factory. The factories hold no state.
     */
    public static final Supplier<MapFactory> mapFactory = MapFactory::new;
    public static final Supplier<SetFactory> setFactory = SetFactory::new;

    private CollectionFactories() {
    }

    public static final class MapFactory {
        public <K, V> LevelMap<K, V> newMap() {
            return new LevelMap<>();
        }
    }

    public static final class SetFactory {
        public <T> Set<T> newSet() {
            return new HashSet<>();
        }
    }
}
