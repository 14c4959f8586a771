package com.sellaren.ips.internal.obfuscated;

/** Whether the app is visible; UNDEFINED until the first lifecycle event. */
public enum AppState {
    FOREGROUND,
    BACKGROUND,
    UNDEFINED
}
