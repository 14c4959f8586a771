package com.sellaren.ips.internal.obfuscated;

/**
 * Radio tuning values exposed as individual getters, plus a settings snapshot that can be set and
 * read back through setSnapshot and getSnapshot.
 */
public interface RadioSettings extends BaseSettings {
    /**
     * Stores the snapshot that getSnapshot returns.
     */
    void setSnapshot(SettingsSnapshot snapshot);

    SettingsSnapshot getSnapshot();

    /** radioReinitThresh_android: the scan fit (ProbabilisticFilter.computeLogValue) below which the particles need no reinitialisation. */
    double getFirstThreshold();

    /** radioReinitFloorThresh_android: below it a poor fit reinitialises locally, above it on the floor. */
    double getThirdThreshold();

    /** radioReinitGlobalThresh_android: above it a poor fit reinitialises on the whole map. */
    double getFourthThreshold();

    /** Whether computeLogValue averages over the scan count instead of over the values it is given. */
    boolean isNormalizedByScanCount();

    /** quickRadioReinitThreshFactor_android: a fit this many times the first threshold reinitialises at once. */
    double getFifthThresholdFactor();

    /** A scan whose score is above it is informative (acceptScan). */
    double getAbsoluteScoreThreshold();

    /** A scan is also informative with a score above this factor times the score it is compared with. */
    double getRelativeScoreFactor();

    /** The integration steps of a scan's score. */
    int getIntegrationSteps();

    /** A scan with a score above it is informative on its own (acceptScan). */
    double getMinimumScore();

    boolean isSetting10();

    RadioOption getRadioOption();

    boolean isSetting12();

    RadioProfile getRadioProfile();

    /** The lowest level a scan's score integrates over, dB from getReferenceRssi. */
    double getIntegrationLowerBound();

    int getSetting15();

    /** The highest level a scan's score integrates over, dB from getReferenceRssi. */
    double getIntegrationUpperBound();

    /** radioMeasurementVariance_android: the variance of one measured level, dB². */
    double getMeasurementVariance();

    /** The level, dBm, that a scan's score measures its levels from. */
    double getReferenceRssi();

    double getSetting19();

    /** recentlySeenBeaconTimeInSeconds: how long a radio counts as recently seen. */
    double getRecentWindowSeconds();

    SelectionStrategy getSelectionStrategy();

    /** The sample buffer's settings, after its selection strategy: radioScanBufferMinRssi_android (dBm). */
    double getMinRssi();

    /** radioScanBufferMinScanSize_android: a scan is filled up to this many radios. */
    int getMaxRadioCount();

    /** radioScanBufferTimeThresholdInSeconds_android: how long a measurement is kept. */
    double getMaxAgeSeconds();

    int getSetting25();

    double getSetting26();

    double getSetting27();

    double getSetting28();

    double getSetting29();

    int getSetting30();

    double getSetting31();

    double getSetting32();

    double getSetting33();

    double getSetting34();

    double getSetting35();

    int getSetting36();

    double getSetting37();

    boolean isSetting38();

    double getSetting39();

    int getSetting40();
}
