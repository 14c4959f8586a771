package com.sellaren.ips.internal.obfuscated;

/** The settings at one moment, to go back to later. */
public final class SettingsSnapshot {
}
