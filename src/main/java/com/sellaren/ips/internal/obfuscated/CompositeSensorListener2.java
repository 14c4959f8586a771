package com.sellaren.ips.internal.obfuscated;

/**
 * One type for heading, BLE, motion, step and app-state callbacks together, so that one driver sits
 * in each of the engine's lists that take those listeners.
 */
public interface CompositeSensorListener2
   extends HeadingListener, BleScanListener, SensorListener, StepListener, AppStateListener
{
}
