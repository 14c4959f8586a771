/*
 * Outcomes of a radio update. Only LOCAL_REINIT, FLOOR_REINIT and GLOBAL_REINIT report
 * isReinitializing true; every other constant, NO_UPDATE_FEW_RADIO_REINIT included, reports false.
 */
package com.sellaren.ips.internal.obfuscated;

public enum RadioUpdateState {
    STANDARD_UPDATE(false),
    LOCAL_REINIT(true),
    FLOOR_REINIT(true),
    GLOBAL_REINIT(true),
    NO_UPDATE_RADIO_TYPE_NOT_IN_MAP(false),
    NO_UPDATE(false),
    NO_UPDATE_HEALTHSTATE(false),
    NO_UPDATE_FEW_RADIO(false),
    NO_UPDATE_FEW_RADIO_REINIT(false),
    NO_UPDATE_NO_RADIO(false),
    SCAN_NOT_INFORMATIVE_RELATIVE_GRID(false),;

    private final boolean isReinitializing;

    RadioUpdateState(boolean isReinitializing) {
        this.isReinitializing = isReinitializing;
    }

    public boolean isReinitializing() {
        return isReinitializing;
    }
}
