package com.sellaren.ips.internal.obfuscated;

/**
 * Callers can check whether an update reinitialized via getRadioUpdateState().isReinitializing()
 * on the returned result.
 */
public interface RadioUpdater {

    /**
     * Updates with a new radio scan.
     *
     * @param radioScan a new radio scan (as it was received).
     *
     * @return a result object describing how the radio was updated and if the radio scan was informative about
     * location.
     */
    RadioUpdateResult update(RadioScan radioScan);

    /**
     * Updates with a new radio scan using the provided UpdateContext.
     *
     * @param radioScan a new radio scan (as it was received).
     * @param updateContext the update context.
     *
     * @return a result object describing how the radio was updated and if the radio scan was informative about
     * location.
     */
    RadioUpdateResult update(RadioScan radioScan, UpdateContext updateContext);

    /**
     * Takes the same UpdateContext type that the two-argument update accepts.
     */
    void reset(UpdateContext updateContext);

    boolean isInitialized();
}
