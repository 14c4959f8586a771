/*
 * Listens to the step detector and step counter sensors through one listener, and logs every event
 * from both through DataLogger. Only step counter readings reach the callback given to start, and
 * only when the reading differs from the previous one. start must be called before events arrive,
 * since it sets the callback the listener invokes. stop unregisters both sensors.
 */
package com.sellaren.ips.internal.obfuscated

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.Unit

internal class StepCounter(context: Context) : StepCounterApi {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val stepDetectorSensor: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)
    private val stepCounterSensor: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
    private val dataLogger = DataLogger.getInstance()
    private lateinit var onStepsDetected: (StepEvent) -> Unit
    /**
     * Last counter reading. It starts null, so the first reading is always reported. stop does not
     * clear it, so after a restart an unchanged reading is not reported again.
     */
    private var stepCount: Double? = null

    override fun stop() {
        sensorManager.unregisterListener(sensorListener, stepCounterSensor)
        sensorManager.unregisterListener(sensorListener, stepDetectorSensor)
    }

    override fun start(onStepCount: (StepEvent) -> Unit) {
        onStepsDetected = onStepCount
        sensorManager.registerListener(sensorListener, stepCounterSensor, SensorManager.SENSOR_DELAY_GAME)
        sensorManager.registerListener(sensorListener, stepDetectorSensor, SensorManager.SENSOR_DELAY_GAME)
    }

    private val sensorListener = object : SensorEventListener {
        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) = Unit

        override fun onSensorChanged(event: SensorEvent) {
            when (event.sensor.type) {
                Sensor.TYPE_STEP_DETECTOR ->
                    dataLogger.log(StepDetectedEvent(EventMetadata(), event.timestamp, event.values[0].toDouble()))

                Sensor.TYPE_STEP_COUNTER -> {
                    val steps = event.values[0].toDouble()
                    val counter = StepCountEvent(EventMetadata(), event.timestamp, steps)
                    dataLogger.log(counter)

                    // Only report when the counter value has changed
                    steps.takeIf { it != stepCount }?.run { onStepsDetected.invoke(counter) }

                    stepCount = steps
                }
            }
        }
    }
}
