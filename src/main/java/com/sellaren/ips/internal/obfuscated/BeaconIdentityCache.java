/*
 * Interns radio identities so that equal identities resolve to one shared instance. Every method
 * is synchronized on the class because the shared WeakHashMap has no locking of its own. The typed
 * overloads forward to the RadioId version and cast the result back.
 */
package com.sellaren.ips.internal.obfuscated;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class BeaconIdentityCache {
    /**
     * Values are weak references too, because a strong value pointing at its own key would keep
     * the entry from ever being collected.
     */
    private static final WeakHashMap<RadioId, WeakReference<RadioId>>  cache = 
            new WeakHashMap<RadioId, WeakReference<RadioId>>();
    
    public synchronized static BeaconId intern(BeaconId beacon) {
        return (BeaconId) intern((RadioId) beacon);
    }
    
    public synchronized static BeaconName intern(BeaconName beacon) {
        return (BeaconName) intern((RadioId) beacon);
    }

    public synchronized static BeaconIdentityLite intern(BeaconIdentityLite beaconIdentityLite) {
        return (BeaconIdentityLite)intern((RadioId) beaconIdentityLite);
    }
    
    public synchronized static RadioId intern(RadioId beacon) {
        if(beacon == null) {
            return null;
        }
        final WeakReference<RadioId> malRef = cache.get(beacon);
        if(malRef != null) {
            final RadioId mal = malRef.get();
            // A cleared reference falls through, and put replaces the stale entry with the given
            // instance.
            if(mal != null) {
                return mal;
            }
        }
        cache.put(beacon, new WeakReference<RadioId>(beacon));
        return beacon;
    }
    
    public synchronized static SLBeaconName intern(SLBeaconName beacon) {
        return (SLBeaconName) intern((RadioId) beacon);
    }
    
    public synchronized static SellarenBeaconId intern(SellarenBeaconId beacon) {
        return (SellarenBeaconId) intern((RadioId) beacon);
    }
}
