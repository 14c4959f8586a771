/*
 * Hands out hash map factories, one for object keys and values through the shared instance and two
 * for int keys through static holders; each call builds a new factory.
 */
package com.sellaren.ips.internal.obfuscated;

/** The default hash map factories. */
public final class Koloboke {
    public static final Koloboke INSTANCE = new Koloboke();

    private Koloboke() {
    }

    public ObjObjMapFactory getHashObjObjMaps() {
        return new HashObjObjMapFactory<>();
    }

    public static final class HashIntObjMaps {
        private HashIntObjMaps() {
        }

        public static <V> HashIntObjMapFactory<V> getDefaultFactory() {
            return new HashIntObjMapFactory<>();
        }
    }

    public static final class HashIntIntMaps {
        private HashIntIntMaps() {
        }

        public static IntIntMapFactory getDefaultFactory() {
            // The empty braces make an anonymous subclass, which lets the abstract factory be
            // created with the default hash config as it stands.
            return new AbstractHashIntIntMapFactory(HashConfig.defaults(), 10, Integer.MIN_VALUE, Integer.MAX_VALUE) {
            };
        }
    }
}
