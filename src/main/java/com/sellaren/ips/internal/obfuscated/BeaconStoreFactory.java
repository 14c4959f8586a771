package com.sellaren.ips.internal.obfuscated;

/** Gives the beacon store the SDK shares. */
public final class BeaconStoreFactory {
    public static final Companion Companion = new Companion();

    private BeaconStoreFactory() {
    }

    public static final class Companion {
        /** The process-wide store of BeaconIdentityCache, which also holds the radio maps' ids. */
        private final BeaconStore defaultStore = new BeaconStore() {
            @Override
            public RadioId intern(RadioId radioId) {
                return BeaconIdentityCache.intern(radioId);
            }
        };

        private Companion() {
        }

        public BeaconStore getDefault() {
            return this.defaultStore;
        }
    }
}
