package com.sellaren.ips.internal.obfuscated;

/**
 * Forwards every sensor callback to whatever locator the getter returns at that moment. When it
 * returns null, the event is dropped, not queued.
 */
public final class MapManagerSensorForwarder
   implements CompositeSensorListener2
{
   private final bqf<PositionLocator> mapManagerGetter;

   public MapManagerSensorForwarder(bqf<? extends PositionLocator> singleMapManagerGetter)
   {
      brm.b(singleMapManagerGetter, "singleMapManagerGetter");
      mapManagerGetter = (bqf<PositionLocator>) singleMapManagerGetter;
   }

   @Override
   public void reset()
   {
      // Reset is also skipped when there is no locator, so a locator that appears later never sees
      // this reset.
      PositionLocator positionLocator = mapManagerGetter.a();
      if (positionLocator != null)
      {
         positionLocator.reset();
      }
   }

   @Override
   public void onHeading(long timestampSec, double headingDegrees, double accuracy)
   {
      // Primitive-argument calls have no null check. Object arguments elsewhere are checked before
      // the locator lookup, so a null event fails even when no locator exists.
      PositionLocator positionLocator = mapManagerGetter.a();
      if (positionLocator != null)
      {
         positionLocator.onHeading(timestampSec, headingDegrees, accuracy);
      }
   }

   @Override
   public void onBleScan(BleScan bleScan)
   {
      brm.b(bleScan, "bleScan");
      PositionLocator positionLocator = mapManagerGetter.a();
      if (positionLocator != null)
      {
         positionLocator.onBleScan(bleScan);
      }
   }

   @Override
   public void onGyro(GyroEvent gyro)
   {
      brm.b(gyro, "gyro");
      PositionLocator positionLocator = mapManagerGetter.a();
      if (positionLocator != null)
      {
         positionLocator.onGyro(gyro);
      }
   }

   @Override
   public void onHeadingEvent(HeadingEvent mag)
   {
      brm.b(mag, "mag");
      PositionLocator positionLocator = mapManagerGetter.a();
      if (positionLocator != null)
      {
         positionLocator.onHeadingEvent(mag);
      }

   }

   @Override
   public void onMotionStatus(MotionStatus motionStatus)
   {
      brm.b(motionStatus, "motionSensorState");
      PositionLocator positionLocator = mapManagerGetter.a();
      if (positionLocator != null)
      {
         positionLocator.onMotionStatus(motionStatus);
      }
   }

   @Override
   public void onNativeStepCount(NativeStepCount nativeStepCount)
   {
      brm.b(nativeStepCount, "nativeStepCount");
      PositionLocator positionLocator = mapManagerGetter.a();
      if (positionLocator != null)
      {
         positionLocator.onNativeStepCount(nativeStepCount);
      }
   }

   @Override
   public void onAcceleration(AccelerationEvent acceleration)
   {
      brm.b(acceleration, "acc");
      PositionLocator positionLocator = mapManagerGetter.a();
      if (positionLocator != null)
      {
         positionLocator.onAcceleration(acceleration);
      }
   }

   @Override
   public void onPressure(PressureEvent pressure)
   {
      brm.b(pressure, "pressure");
      PositionLocator positionLocator = mapManagerGetter.a();
      if (positionLocator != null)
      {
         positionLocator.onPressure(pressure);
      }
   }

   @Override
   public void onApplicationState(AppState applicationState)
   {
      brm.b(applicationState, "applicationState");
      PositionLocator positionLocator = mapManagerGetter.a();
      if (positionLocator != null)
      {
         positionLocator.onApplicationState(applicationState);
      }

   }

   @Override
   public void onHeadingChanged(double headingDegrees)
   {
      PositionLocator positionLocator = mapManagerGetter.a();
      if (positionLocator != null)
      {
         positionLocator.onHeadingChanged(headingDegrees);
      }
   }

}
