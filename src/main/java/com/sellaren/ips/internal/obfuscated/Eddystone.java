package com.sellaren.ips.internal.obfuscated;

import java.util.Locale;

/**
 * An Eddystone-UID beacon: a 10-byte namespace and a 6-byte instance, written as 32 hex digits
 * (namespace first).
 */
public final class Eddystone extends RadioId {
    private final String namespace;
    private final String instance;

    public Eddystone(String namespace, String instance) {
        this.namespace = namespace.toLowerCase(Locale.ROOT);
        this.instance = instance.toLowerCase(Locale.ROOT);
    }

    /** Returns the interned id, or null when the text is not 32 hex digits. */
    public static Eddystone parse(String text) {
        if (text == null || !text.matches("[0-9a-fA-F]{32}")) {
            return null;
        }
        return (Eddystone) BeaconIdentityCache.intern((RadioId) new Eddystone(text.substring(0, 20), text.substring(20)));
    }

    @Override
    public RadioSourceType getType() {
        return RadioSourceType.BLE_EDDYSTONE_UID;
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
        return namespace + instance;
    }

    @Override
    protected String sortKey() {
        return getIdString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Eddystone && getIdString().equals(((Eddystone) o).getIdString());
    }

    @Override
    public int hashCode() {
        return getIdString().hashCode();
    }
}
