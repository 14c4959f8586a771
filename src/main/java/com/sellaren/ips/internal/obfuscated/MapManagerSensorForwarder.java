/*
 * Relays each heading, BLE, motion, step and app-state callback to the PositionLocator the getter
 * returns at that moment, and drops the event if it returns null. Several calls are renamed on the
 * way: reset becomes restart, compass becomes onMagnetometer, status becomes onMotionStatus, step
 * becomes onNativeStepCount and app state becomes onSensorData. Because the getter is called per
 * event, a new locator takes effect on the next callback without registering this object again.
 */
package com.sellaren.ips.internal.obfuscated;

public final class MapManagerSensorForwarder
   implements CompositeSensorListener2
{
   /**
    * Invoked on every callback, not cached, so events follow the current locator.
    */
   private final Function0<PositionLocator> mapManagerGetter;

   public MapManagerSensorForwarder(Function0<? extends PositionLocator> singleMapManagerGetter)
   {
      Intrinsics.checkParameterIsNotNull(singleMapManagerGetter, "singleMapManagerGetter");
      mapManagerGetter = (Function0<PositionLocator>) singleMapManagerGetter;
   }

   /**
    * With no locator the reset is skipped, not queued.
    */
   @Override
   public void onReset()
   {
      PositionLocator positionLocator = mapManagerGetter.invoke();
      if (positionLocator != null)
      {
         positionLocator.restart();
      }
   }

   /**
    * Passes timestamp, heading and accuracy unchanged; no units are converted here.
    */
   @Override
   public void onHeading(long timestampSec, double headingDegrees, double accuracy)
   {
      PositionLocator positionLocator = mapManagerGetter.invoke();
      if (positionLocator != null)
      {
         positionLocator.onHeading(timestampSec, headingDegrees, accuracy);
      }
   }

   @Override
   public void onBleScan(BleScan bleScan)
   {
      Intrinsics.checkParameterIsNotNull(bleScan, "bleScan");
      PositionLocator positionLocator = mapManagerGetter.invoke();
      if (positionLocator != null)
      {
         positionLocator.onBleScan(bleScan);
      }
   }

   @Override
   public void onGyro(GyroEvent gyro)
   {
      Intrinsics.checkParameterIsNotNull(gyro, "gyro");
      PositionLocator positionLocator = mapManagerGetter.invoke();
      if (positionLocator != null)
      {
         positionLocator.onGyro(gyro);
      }
   }

   /**
    * Compass events go to the locator's magnetometer input.
    */
   @Override
   public void onCompass(HeadingEvent mag)
   {
      Intrinsics.checkParameterIsNotNull(mag, "mag");
      PositionLocator positionLocator = mapManagerGetter.invoke();
      if (positionLocator != null)
      {
         positionLocator.onMagnetometer(mag);
      }

   }

   @Override
   public void onStatus(MotionStatus motionStatus)
   {
      Intrinsics.checkParameterIsNotNull(motionStatus, "motionSensorState");
      PositionLocator positionLocator = mapManagerGetter.invoke();
      if (positionLocator != null)
      {
         positionLocator.onMotionStatus(motionStatus);
      }
   }

   /**
    * Native step counts, not detected steps, reach the locator.
    */
   @Override
   public void onStep(NativeStepCount nativeStepCount)
   {
      Intrinsics.checkParameterIsNotNull(nativeStepCount, "nativeStepCount");
      PositionLocator positionLocator = mapManagerGetter.invoke();
      if (positionLocator != null)
      {
         positionLocator.onNativeStepCount(nativeStepCount);
      }
   }

   @Override
   public void onAcceleration(AccelerationEvent acceleration)
   {
      Intrinsics.checkParameterIsNotNull(acceleration, "acc");
      PositionLocator positionLocator = mapManagerGetter.invoke();
      if (positionLocator != null)
      {
         positionLocator.onAcceleration(acceleration);
      }
   }

   @Override
   public void onPressure(PressureEvent pressure)
   {
      Intrinsics.checkParameterIsNotNull(pressure, "pressure");
      PositionLocator positionLocator = mapManagerGetter.invoke();
      if (positionLocator != null)
      {
         positionLocator.onPressure(pressure);
      }
   }

   /**
    * App state enters the locator through its general sensor-data input.
    */
   @Override
   public void onAppState(AppState applicationState)
   {
      Intrinsics.checkParameterIsNotNull(applicationState, "applicationState");
      PositionLocator positionLocator = mapManagerGetter.invoke();
      if (positionLocator != null)
      {
         positionLocator.onSensorData(applicationState);
      }

   }

   /**
    * The changed heading is passed through as given, without a timestamp.
    */
   @Override
   public void onHeadingChanged(double headingDegrees)
   {
      PositionLocator positionLocator = mapManagerGetter.invoke();
      if (positionLocator != null)
      {
         positionLocator.onHeadingChanged(headingDegrees);
      }
   }

}
