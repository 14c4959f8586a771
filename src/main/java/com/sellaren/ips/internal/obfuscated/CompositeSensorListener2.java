package com.sellaren.ips.internal.obfuscated;

/**
 * One type for heading, radio, motion, app-state and scale callbacks together.
 */
public interface CompositeSensorListener2
   extends HeadingListener, RadioScanListener, MotionSensorListener, ApplicationStateListener, ScaleListener
{
}
