/*
 * Wraps an int uid as a RadioId of UNDEFINED type, serving as the uid of log entries. Equality,
 * the hash and the ordering text all come from that int, and it has no beacon forms.
 */
package com.sellaren.ips.internal.obfuscated;

public class SerializationId extends RadioId {
    
    public static final RadioSourceType type =  RadioSourceType.UNDEFINED;
    
    int uid;
    
    

    public SerializationId(int uid) {
        super();
        this.uid = uid;
    }

    /**
     * Changes equals and hashCode as well, so avoid calling it while the instance is a key in a
     * hash-based collection.
     */
    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public RadioSourceType getType() {
        return type;
    }

    public int getUid() {
        return uid;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        SerializationId other = (SerializationId) obj;
        return uid == other.uid;
    }

    @Override
    public BeaconId asBeaconId() {
        return null;
    }

    @Override
    public SLBeaconName asSlBeaconName() {
        return null;
    }

    @Override
    public String getIdString() {
        return "" + uid;
    }

    @Override
    public int hashCode() {
        return uid;
    }

    @Override
    public String sortKey() {
        // Orders by decimal text, so "10" sorts before "9".
        return getIdString();
    }
    
    @Override
    public String toString() {
        return "SerializationId [uid=" + uid + "]";
    }
}
