package com.sellaren.ips.internal.obfuscated;

/** Typed motion and pressure events from the sensor hub (PowerManager2). */
public interface SensorListener {
    /** The sensors are starting afresh; state built from earlier events no longer applies. */
    void onReset();

    void onGyro(GyroEvent gyroEvent);

    void onCompass(HeadingEvent headingEvent);

    void onStatus(MotionStatus motionStatus);

    void onAcceleration(AccelerationEvent accelerationEvent);

    void onPressure(PressureEvent pressureEvent);

    /** Behaviour for implementers that do not use an event. */
    final class Defaults {
        private Defaults() {
        }

        /** Pressure is ignored. */
        public static void onPressure(SensorListener sensorListener, PressureEvent pressureEvent) {
            Intrinsics.checkParameterIsNotNull(pressureEvent, "pressure");
        }
    }
}
