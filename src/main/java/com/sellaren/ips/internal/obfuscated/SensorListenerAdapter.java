/*
 * Feeds locator output into a PowerManager2. A location update passes on only its availability and
 * position-variability state. Settings are handed over after a cast to SensorSink. Altitude,
 * heading, motion type and flush go to SensorEventListener2.Defaults.
 */
package com.sellaren.ips.internal.obfuscated;

public final class SensorListenerAdapter
   implements SensorEventListener2
{
   private final PowerManager2 sensorManager;

   public SensorListenerAdapter(PowerManager2 sensorManager)
   {
      Intrinsics.checkParameterIsNotNull(sensorManager, "sensorManager");
      this.sensorManager = sensorManager;
   }

   @Override
   public void onAltitude(double altitude)
   {
      // Altitude is not sent to the sensor manager; only the default handling runs.
      SensorEventListener2.Defaults.updateScale(this, altitude);
   }

   @Override
   public void onHeadingEstimate(HeadingEstimate navFilterHeadingEstimate)
   {
      Intrinsics.checkParameterIsNotNull(navFilterHeadingEstimate, "navFilterHeadingEstimate");
      SensorEventListener2.Defaults.updateNavFilterHeading(this, navFilterHeadingEstimate);
   }

   @Override
   public void onLocationUpdate(
      Coordinate location,
      double accuracy,
      LocationStatus status,
      NavFilterStatus navFilterStatus,
      LocationAvailability2 locationAvailability,
      double altitude,
      MotionState motionType,
      LocationSourceType locationSource,
      PositionVariabilityState positionVariabilityState)
   {
      Intrinsics.checkParameterIsNotNull(location, "location");
      Intrinsics.checkParameterIsNotNull(status, "status");
      Intrinsics.checkParameterIsNotNull(navFilterStatus, "navFilterStatus");
      Intrinsics.checkParameterIsNotNull(locationAvailability, "locationAvailability");
      Intrinsics.checkParameterIsNotNull(motionType, "motionType");
      Intrinsics.checkParameterIsNotNull(locationSource, "locationSource");
      Intrinsics.checkParameterIsNotNull(positionVariabilityState, "positionVariabilityState");
      // The other arguments are null-checked above but not passed on; only these two states reach
      // the sensor manager.
      sensorManager.updateLocationState(locationAvailability, positionVariabilityState);
   }

   @Override
   public void onMotionType(MotionState motionType)
   {
      Intrinsics.checkParameterIsNotNull(motionType, "motionType");
      SensorEventListener2.Defaults.updateMotionType(this, motionType);
   }

   @Override
   public void applySettings(SensorStore settings)
   {
      Intrinsics.checkParameterIsNotNull(settings, "settings");
      // The cast throws ClassCastException if the given store is not also a SensorSink.
      sensorManager.applySettings((SensorSink) settings);
   }

   @Override
   public void flush()
   {
      // flush runs start, which ends in LocatorOutput.Defaults.onInit.
      SensorEventListener2.Defaults.start(this);
   }
}
