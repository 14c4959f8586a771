package com.sellaren.ips.internal.obfuscated;

/**
 * What the engine feeds the uploads of the current map through (LocationReporter): the locator's
 * output, as one of the engine's map listeners, and the BLE scans, between start and stop.
 * DefaultImpls holds start, which does nothing unless an implementation overrides it; the locator
 * callbacks' defaults are LocatorOutput.Defaults.
 */
public interface AnalyticsDriver extends BleScanListener, LocatorOutput {
    void start();

    void stop();

    /** The driver's sinks start with the first location it reports; a new locator flushes nothing. */
    @Override
    default void flush() {
        LocatorOutput.Defaults.onInit(this);
    }

    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static void start(AnalyticsDriver driver) {
        }
    }
}
