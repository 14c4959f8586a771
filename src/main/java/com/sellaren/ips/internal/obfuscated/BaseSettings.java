package com.sellaren.ips.internal.obfuscated;

/** What every facet of the settings has in common. */
public interface BaseSettings {
}
