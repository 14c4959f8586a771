/*
 * Immutable record of how a radio update was applied, as a RadioUpdateState, and whether the scan
 * was informative about location; toString shows both fields.
 */
package com.sellaren.ips.internal.obfuscated;

public class RadioUpdateResult {

    private final RadioUpdateState radioUpdateState;
    private final boolean isScanInformative;

    public RadioUpdateResult(RadioUpdateState radioUpdateState, boolean isScanInformative) {
        this.radioUpdateState = radioUpdateState;
        this.isScanInformative = isScanInformative;
    }

    public RadioUpdateState getRadioUpdateState() {
        return radioUpdateState;
    }

    public boolean isScanInformative() {
        return isScanInformative;
    }

    @Override
    public String toString() {
        return "RadioUpdateResult{" + "radioUpdateState=" + radioUpdateState + ", isScanInformative=" + isScanInformative + '}';
    }
}
