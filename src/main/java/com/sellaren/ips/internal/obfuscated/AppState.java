package com.sellaren.ips.internal.obfuscated;

/** Whether the app is visible; UNDEFINED until the first lifecycle event. */
public enum AppState {
    FOREGROUND("HIGH_PERFORMANCE"),
    BACKGROUND("POWER_SAVE"),
    UNDEFINED("HIGH_PERFORMANCE");

    private final String parsingName;

    AppState(String parsingName) {
        this.parsingName = parsingName;
    }

    /**
     * The parsing name of the PowerMode the sensors run in while the app is in this state: full
     * power while positioning runs (the foreground, and before the first lifecycle event), power
     * save in the background. A location record takes its sensor power mode by this name.
     */
    public String parsingName() {
        return parsingName;
    }
}
