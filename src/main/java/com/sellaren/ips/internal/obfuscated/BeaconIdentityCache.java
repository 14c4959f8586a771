package com.sellaren.ips.internal.obfuscated;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Interns identities so that equal ones share one instance. Keys are weak, and each value is a
 * WeakReference, because a strong value pointing at its own key would keep the entry alive.
 */
public class BeaconIdentityCache {
    private static final WeakHashMap<BeaconIdentity, WeakReference<BeaconIdentity>>  cache = 
            new WeakHashMap<BeaconIdentity, WeakReference<BeaconIdentity>>();
    
    public synchronized static BeaconId intern(BeaconId beacon) {
        return (BeaconId) intern((BeaconIdentity) beacon);
    }
    
    public synchronized static BeaconName intern(BeaconName beacon) {
        return (BeaconName) intern((BeaconIdentity) beacon);
    }

    public synchronized static BeaconIdentityLite intern(BeaconIdentityLite beaconIdentityLite) {
        return (BeaconIdentityLite)intern((BeaconIdentity) beaconIdentityLite);
    }
    
    /**
     * Null passes through. A cleared reference means the earlier instance was collected, so the
     * given instance replaces it. All overloads share the class lock.
     */
    public synchronized static BeaconIdentity intern(BeaconIdentity beacon) {
        if(beacon == null) {
            return null;
        }
        final WeakReference<BeaconIdentity> malRef = cache.get(beacon);
        if(malRef != null) {
            final BeaconIdentity mal = malRef.get();
            if(mal != null) {
                return mal;
            }
        }
        cache.put(beacon, new WeakReference<BeaconIdentity>(beacon));
        return beacon;
    }
    
    public synchronized static SLBeaconName intern(SLBeaconName beacon) {
        return (SLBeaconName) intern((BeaconIdentity) beacon);
    }
    
    public synchronized static SellarenBeaconId intern(SellarenBeaconId beacon) {
        return (SellarenBeaconId) intern((BeaconIdentity) beacon);
    }
}
