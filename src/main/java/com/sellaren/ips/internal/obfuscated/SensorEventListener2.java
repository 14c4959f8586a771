/*
 * Gives SensorEventListener2 implementations default behaviour by forwarding each call to the
 * LocatorOutput.Defaults counterpart: start to onInit, updateScale to onAltitude,
 * updateNavFilterHeading to onHeadingEstimate and updateMotionType to onMotionType. The casts only
 * widen to LocatorOutput, which the interface extends.
 */
package com.sellaren.ips.internal.obfuscated;

public interface SensorEventListener2
   extends LocatorOutput
{
   public final static class Defaults
   {
      public static void start(SensorEventListener2 sensorListener) {
         LocatorOutput.Defaults.onInit((LocatorOutput) sensorListener);
      }

      /**
       * The altitude value reaches onAltitude unchanged.
       */
      public static void updateScale(SensorEventListener2 sensorListener, double altitude) {
         LocatorOutput.Defaults.onAltitude((LocatorOutput) sensorListener, altitude);
      }

      public static void updateNavFilterHeading(SensorEventListener2 sensorListener, HeadingEstimate navFilterHeadingEstimate) {
         Intrinsics.checkParameterIsNotNull(navFilterHeadingEstimate, "navFilterHeadingEstimate");
         LocatorOutput.Defaults.onHeadingEstimate((LocatorOutput) sensorListener, navFilterHeadingEstimate);
      }

      public static void updateMotionType(SensorEventListener2 sensorListener, MotionState motionType) {
         Intrinsics.checkParameterIsNotNull(motionType, "motionType");
         LocatorOutput.Defaults.onMotionType((LocatorOutput) sensorListener, motionType);
      }
   }

}
