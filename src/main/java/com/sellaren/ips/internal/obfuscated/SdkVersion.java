package com.sellaren.ips.internal.obfuscated;

/**
 * A version number as text, such as "6.2.0": the SDK's version and the format versions of the
 * map files.
 */
public final class SdkVersion {
    private final String version;

    public SdkVersion(String version) {
        this.version = version;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SdkVersion && ((SdkVersion) o).version.equals(version);
    }

    @Override
    public int hashCode() {
        return version.hashCode();
    }

    @Override
    public String toString() {
        return version;
    }
}
