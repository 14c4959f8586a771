/*
 * Combines the locator output, heading and sensor listener roles into one type, so a single
 * component can sit in several of PositioningEngine's routing lists. The nested Defaults class
 * gives implementers static fallbacks. Pressure falls through to SensorListener's default, while
 * init, altitude, motion type and settings fall through to LocatorOutput's defaults.
 */
package com.sellaren.ips.internal.obfuscated;

public interface CompositeSensorListener extends LocatorOutput, HeadingListener, SensorListener {
    public final class Defaults {
        /**
         * Each helper takes the implementing instance as an explicit first argument, because these
         * are static methods rather than interface defaults; implementers pass this.
         */
        public static void onInit(final CompositeSensorListener compositeSensorListener) {
            LocatorOutput.Defaults.onInit(compositeSensorListener);
        }
        
        public static void onAltitude(final CompositeSensorListener compositeSensorListener, final double n) {
            LocatorOutput.Defaults.onAltitude(compositeSensorListener, n);
        }
        
        public static void onPressure(final CompositeSensorListener compositeSensorListener, final PressureEvent pressureEvent) {
            Intrinsics.checkParameterIsNotNull(pressureEvent, "pressure");
            SensorListener.Defaults.onPressure(compositeSensorListener, pressureEvent);
        }
        
        public static void onMotionType(final CompositeSensorListener compositeSensorListener, final MotionState motionState) {
            Intrinsics.checkParameterIsNotNull(motionState, "motionType");
            LocatorOutput.Defaults.onMotionType(compositeSensorListener, motionState);
        }
        
        public static void onSettings(final CompositeSensorListener compositeSensorListener, final SensorStore sensorStore) {
            Intrinsics.checkParameterIsNotNull(sensorStore, "settings");
            LocatorOutput.Defaults.onSettings(compositeSensorListener, sensorStore);
        }
    }
}
