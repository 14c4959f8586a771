/*
 * Combines the heading-switcher listener and locator output roles in one type, which
 * PositioningEngine uses to publish results. Defaults offers static fallbacks that all route to
 * LocatorOutput's defaults, with the implementer passed explicitly as the first argument.
 */
package com.sellaren.ips.internal.obfuscated;

public interface PositioningNotifier extends HeadingSwitcherListener, LocatorOutput {
    public final class Defaults {
        public static void onInit(final PositioningNotifier positioningNotifier) {
            LocatorOutput.Defaults.onInit(positioningNotifier);
        }
        
        public static void onAltitude(final PositioningNotifier positioningNotifier, final double n) {
            LocatorOutput.Defaults.onAltitude(positioningNotifier, n);
        }
        
        /**
         * Only the navigation-filter heading estimate has a fallback here; the heading-switcher
         * estimate overload has none in this class.
         */
        public static void onHeadingEstimate(final PositioningNotifier positioningNotifier, final HeadingEstimate headingEstimate) {
            Intrinsics.checkParameterIsNotNull(headingEstimate, "navFilterHeadingEstimate");
            LocatorOutput.Defaults.onHeadingEstimate(positioningNotifier, headingEstimate);
        }
        
        public static void onMotionType(final PositioningNotifier positioningNotifier, final MotionState motionState) {
            Intrinsics.checkParameterIsNotNull(motionState, "motionType");
            LocatorOutput.Defaults.onMotionType(positioningNotifier, motionState);
        }
        
        public static void onSettings(final PositioningNotifier positioningNotifier, final SensorStore sensorStore) {
            Intrinsics.checkParameterIsNotNull(sensorStore, "settings");
            LocatorOutput.Defaults.onSettings(positioningNotifier, sensorStore);
        }
    }
}
