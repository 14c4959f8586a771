/*
 * Adapts Android's SensorManager to the SensorSource interface, starting and stopping individual
 * sensors per listener and reporting which sensor features the device declares. Each register call
 * wraps the caller's listener in a SensorEventForwarder, records that wrapper in activeListeners
 * under the (sensor, listener) pair, and registers it. The matching unregister call uses the same
 * pair to find that wrapper and unregister it. Events reach the listener as SensorReading values
 * that carry the sensor type, accuracy, timestamp and values.
 */
package com.sellaren.ips.internal.obfuscated

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.WindowManager
import kotlin.Pair

class AndroidSensorSource(private val context: Context) : SensorSource {

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    /**
     * Looked up fresh on each access. It is null when the device has no default sensor of that
     * type; register then returns false and unregister does nothing.
     */
    private val accelerometer: Sensor?
        get() = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)


    private val magnetometer: Sensor?
        get() = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)


    private val barometer: Sensor?
        get() = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE)


    private val gyroscope: Sensor?
        get() = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)


    private val uncalibratedGyroscope: Sensor?
        get() =
            sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED)

    /**
     * Returns the default display's rotation as one of the Surface ROTATION_ constants.
     */
    override fun getRotation(): Int {
        val windowManager: WindowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return windowManager.defaultDisplay.rotation
    }

    override fun unregisterMagnetometer(listener: SensorSource.SensorListener) {
        val magnetometer: Sensor? = magnetometer
        if (magnetometer != null) stopSensor(magnetometer, listener)
    }

    override fun registerMagnetometer(listener: SensorSource.SensorListener, rate: Int): Boolean {
        val magnetometer: Sensor? = magnetometer
        // Returns false when no magnetometer exists; otherwise it returns startSensor's result,
        // including its fallback attempt.
        return (magnetometer?.let { startSensor(it, listener, rate) } ?: false)
    }

    /**
     * Checks the declared compass feature, which is queried separately from whether a magnetometer
     * sensor object is available.
     */
    override fun hasCompass(): Boolean {
        val featureName = "android.hardware.sensor.compass"
        return context.packageManager.hasSystemFeature(featureName)
    }

    override fun unregisterAccelerometer(listener: SensorSource.SensorListener) {
        val accelerometer: Sensor? = accelerometer
        accelerometer?.let { stopSensor(it, listener) }
    }

    override fun registerAccelerometer(listener: SensorSource.SensorListener, rate: Int): Boolean {
        val accelerometer: Sensor? = accelerometer
        return accelerometer?.let { startSensor(it, listener, rate) } ?: false
    }

    override fun hasAccelerometer(): Boolean {
        val featureName = "android.hardware.sensor.accelerometer"
        return context.packageManager.hasSystemFeature(featureName)
    }

    override fun unregisterUncalibratedGyroscope(listener: SensorSource.SensorListener) {
        val sensor: Sensor? = uncalibratedGyroscope
        sensor?.let { stopSensor(it, listener) }
    }

    override fun unregisterGyroscope(listener: SensorSource.SensorListener) {
        val gyroscope: Sensor? = gyroscope
        gyroscope?.let { stopSensor(it, listener) }
    }

    override fun registerGyroscope(listener: SensorSource.SensorListener, rate: Int): Boolean {
        val gyroscope: Sensor? = gyroscope
        return (gyroscope?.let { startSensor(it, listener, rate) } ?: false)
    }

    override fun hasGyroscope(): Boolean {
        val featureName = "android.hardware.sensor.gyroscope"
        return context.packageManager.hasSystemFeature(featureName)
    }

    override fun unregisterBarometer(listener: SensorSource.SensorListener) {
        val barometer: Sensor? = barometer
        barometer?.let { stopSensor(it, listener) }
    }

    override fun registerBarometer(listener: SensorSource.SensorListener, rate: Int): Boolean {
        val barometer: Sensor? = barometer
        return barometer?.let { startSensor(it, listener, rate) } ?: false
    }

    override fun hasBarometer(): Boolean {
        val featureName = "android.hardware.sensor.barometer"
        return context.packageManager.hasSystemFeature(featureName)
    }

    private fun startSensor(
        sensor: Sensor,
        sensorListener: SensorSource.SensorListener,
        rate: Int
    ): Boolean {
        // The wrapper is stored before registering, so stopSensor can later find the exact
        // SensorEventListener instance that the manager holds.
        val sensorEventListener: SensorEventListener = SensorEventForwarder(sensorListener)
        activeListeners[Pair(sensor, sensorListener)] = sensorEventListener
        val started = sensorManager.registerListener(
            sensorEventListener,
            sensor, rate
        )
        // For example, if the manager refuses the requested rate, it returns false, and the same
        // wrapper is registered again at SENSOR_DELAY_GAME; the method then returns that second
        // result.
        return if (!started) {
            // If the requested rate is rejected, retry at the game delay rate.
            sensorManager.registerListener(
                sensorEventListener,
                sensor,
                SensorManager.SENSOR_DELAY_GAME
            )
        } else started
    }

    private fun stopSensor(sensor: Sensor, sensorListener: SensorSource.SensorListener) {
        // Keyed by the pair, so one listener on two sensors, or two listeners on one sensor, are
        // unregistered independently.
        val sensorEventListener = activeListeners[Pair(sensor, sensorListener)]
        activeListeners.remove(Pair(sensor, sensorListener))
        sensorManager.unregisterListener(sensorEventListener, sensor)
    }

    /**
     * Declared below the methods but initialized during construction, so it exists before any
     * register call.
     */
    private val activeListeners =
        mutableMapOf<Pair<Sensor, SensorSource.SensorListener>, SensorEventListener>()

    /**
     * Bridges platform sensor callbacks to SensorSource.SensorListener, reducing the Sensor object
     * to its integer type.
     */
    private class SensorEventForwarder(private val listener: SensorSource.SensorListener) :
        SensorEventListener {

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
            listener.onAccuracyChanged(sensor.type, accuracy)
        }

        override fun onSensorChanged(event: SensorEvent) {
            // Each event becomes one SensorReading; the timestamp is the event's own value, on the
            // platform's nanosecond clock.
            listener.onSensorReading(
                SensorSource.SensorReading(
                    accuracy = event.accuracy,
                    type = event.sensor.type,
                    timestamp = event.timestamp,
                    values = event.values
                )
            )
        }

    }
}
