package com.sellaren.ips.internal.obfuscated;

/**
 * The base for all beacon and radio source identities. Subclasses supply equals, hashCode and
 * sortKey, which interning and ordering depend on.
 */
public abstract class RadioId implements JsonBindable, Comparable {
    
    public static boolean debug = false;
    
    /**
     * Tries the known identity formats in turn, falling back to a {@link BeaconName}.
     */
    @Deprecated
    public static RadioId parseAny(String beaconName) {
        final Eddystone eddystoneId;
        final SellarenBeaconId sellarenBeaconId;
        final BeaconId beaconId;
        final SLBeaconName slId;
        final BeaconName genericId;

        // The order matters. The most specific formats are tried first, and BeaconName, which
        // accepts any string, comes last.
        eddystoneId = Eddystone.parse(beaconName);
        if (eddystoneId != null) {
            return eddystoneId;
        }
        
        sellarenBeaconId = SellarenBeaconId.parseIfValid(beaconName);
        if (sellarenBeaconId != null) {
            return sellarenBeaconId;
        }
        
        beaconId = BeaconId.parse(beaconName);
        if (beaconId != null) {
            return beaconId;
        }

        slId = SLBeaconName.parse(beaconName);
        if (slId != null) {
            return slId;
        }

        genericId = BeaconName.parse(beaconName);
        if (genericId != null) {
            return genericId;
        }
        return null;
    }

    /**
     * @param beaconCandidate the {@link BeaconIdentity} implementation
     * 
     * @return &gt; 0 if thisObject &gt; X, &lt; 0 if thisObject &lt; X,
     *         0 if equal
     */
    public int compareKeys(RadioId beaconCandidate) {
        // Compares sort keys as plain strings, so identities of different subclasses can be
        // ordered together.
        return this.sortKey()
                .compareTo(beaconCandidate.sortKey());
    }
    
    /**
     * 
     * @return true if this identity is a simulated identity
     */
    public boolean isSimulated() {
        return false;
    }

    public abstract RadioSourceType getType();

    /**
     * Orders identities by their sort keys.
     */
     @Override
    public int compareTo(Object o) {
        // Throws ClassCastException for anything that is not a BeaconIdentity.
        return this.compareKeys((RadioId) o);
        
    }

    @Override
    public abstract boolean equals(Object obj);
    
    /**
     * @see BeaconId
     * @return {@link BeaconId} form of this identity, null if there is none
     */
    public abstract BeaconId asBeaconId();
    
    /**
     * @see #asBeaconId()
     * @see SLBeaconName
     * 
     * @return null if this identity has no {@link SLBeaconName} form
     */
    public abstract SLBeaconName asSlBeaconName();
    
    /**
     * @return the identity as a string
     */
    public abstract String getIdString();

    @Override
    public abstract int hashCode();
    
    protected abstract String sortKey();
    
    /**
     * Both flags follow from the radio type: Wi-Fi sources are trackable and BLE sources are
     * connectable.
     */
    public boolean isTrackable() {
        return getType().isWifi();
    }
    
    public boolean isConnectable() {
        return getType().isBle();
    }
    

    @Override
    public String toString() {
        return getIdString();
    }
    


}
