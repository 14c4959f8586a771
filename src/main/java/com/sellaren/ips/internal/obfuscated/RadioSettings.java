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

    double getSetting1();

    double getSetting2();

    double getSetting3();

    boolean isSetting4();

    double getSetting5();

    double getSetting6();

    double getSetting7();

    int getSetting8();

    double getSetting9();

    boolean isSetting10();

    RadioOption getRadioOption();

    boolean isSetting12();

    RadioProfile getRadioProfile();

    double getSetting14();

    int getSetting15();

    double getSetting16();

    double getSetting17();

    double getSetting18();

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
