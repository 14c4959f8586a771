package com.sellaren.ips.internal.obfuscated

/**
 * The phone's motion and pressure sensors. Each register call starts one sensor for one listener at
 * the given rate (a SensorManager.SENSOR_DELAY_* constant or a period in microseconds) and returns
 * false when the device has no such sensor.
 */
interface SensorSource {

    /** Rotation of the default display, one of the Surface.ROTATION_* values. */
    fun getRotation(): Int

    fun registerMagnetometer(listener: SensorListener, rate: Int): Boolean

    fun registerAccelerometer(listener: SensorListener, rate: Int): Boolean

    fun registerGyroscope(listener: SensorListener, rate: Int): Boolean

    fun registerBarometer(listener: SensorListener, rate: Int): Boolean

    fun unregisterMagnetometer(listener: SensorListener)

    fun unregisterAccelerometer(listener: SensorListener)

    fun unregisterGyroscope(listener: SensorListener)

    fun unregisterUncalibratedGyroscope(listener: SensorListener)

    fun unregisterBarometer(listener: SensorListener)

    fun hasCompass(): Boolean

    fun hasAccelerometer(): Boolean

    fun hasGyroscope(): Boolean

    fun hasBarometer(): Boolean

    interface SensorListener {
        /** type is a Sensor.TYPE_* value. */
        fun onAccuracyChanged(type: Int, accuracy: Int)

        fun onSensorReading(reading: SensorReading)
    }

    /**
     * One sensor sample as Android gives it: type is a Sensor.TYPE_* value, timestamp is in
     * nanoseconds of the sensor clock and values are in the sensor's units.
     */
    class SensorReading(val accuracy: Int, val type: Int, val timestamp: Long, val values: FloatArray)
}
