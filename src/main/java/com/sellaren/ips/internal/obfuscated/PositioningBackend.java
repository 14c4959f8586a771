/*
 * Connects the platform's sensors, the step counter and the BLE scanner to the positioning engine.
 * start() resets and registers every source and stop() unregisters them, both guarded by the
 * running flag under the object's lock. Each reading goes through ReadingListener, is wrapped as a
 * typed event and is handed to every listener of its kind. The power mode and the app state are
 * kept in volatile fields so that other threads read their latest values, and a power-mode change
 * while running starts the scanner again in that mode.
 */
package com.sellaren.ips.internal.obfuscated;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function1;

/**
 * The sensor hub. While started it reads the accelerometer, gyroscope, magnetometer and barometer
 * from the sensor source and hands each reading on as a typed event, hands on the step counter's
 * counts and the scanner's BLE scans, and tells sensor listeners when the sensors start and stop.
 * Listeners are called on the thread that delivered the reading, in the order they were added.
 */
public final class PositioningBackend implements Backend {
    /** 50 Hz, the rate the heading filter's gap checks are made for. */
    private static final int SENSOR_RATE = SensorManager.SENSOR_DELAY_GAME;

    /**
     * Passed unchanged to every scanner.start call, together with scanMode and the current power
     * mode.
     */
    private final ScanConfig scanConfig;
    private final Connectivity connectivity;
    private final Scanner scanner;
    private final StepCounterApi stepCounter;
    private final ScanMode scanMode;
    private final SensorSource sensorSource;
    /**
     * The clock that getClock hands out; it is created here, not passed in.
     */
    private final TimeSource clock = new SystemTimeSource();
    /**
     * CopyOnWriteArrayList lets listeners be added or removed while a reading is being handed out
     * on another thread, because each loop walks a snapshot of the list.
     */
    private final List<BleScanListener> bleScanListeners = new CopyOnWriteArrayList<>();
    private final List<SensorListener> sensorListeners = new CopyOnWriteArrayList<>();
    private final List<AppStateListener> appStateListeners = new CopyOnWriteArrayList<>();
    private final List<StepListener> stepListeners = new CopyOnWriteArrayList<>();
    /**
     * A single instance is registered for all four sensors and then passed to each unregister
     * call, so it has to stay the same object for as long as the hub lives.
     */
    private final SensorSource.SensorListener readingListener = new ReadingListener();
    /**
     * Forwards each scan from the scanner to the hub's BLE listeners. It is added to the scanner
     * in start() and removed in stop().
     */
    private final BleScanListener scanListener = new BleScanListener() {
        @Override
        public void onBleScan(BleScan bleScan) {
            for (BleScanListener listener : PositioningBackend.this.bleScanListeners) {
                listener.onBleScan(bleScan);
            }
        }
    };
    /**
     * POWER_SAVE until setPowerMode picks another mode; the first start() uses whatever mode is
     * set at that time.
     */
    private volatile PowerMode powerMode = PowerMode.POWER_SAVE;
    /**
     * UNDEFINED until the first onAppState call.
     */
    private volatile AppState appState = AppState.UNDEFINED;
    /**
     * Read and written only inside the synchronized start, stop and setPowerMode methods.
     */
    private boolean running;

    /** The settings, the device OS and the data logger are not used by the hub itself. */
    public PositioningBackend(ScanConfig scanConfig, Connectivity connectivity, Scanner scanner, StepCounterApi stepCounter, ScanMode scanMode, SensorSink settings, DeviceOs deviceOs, SensorSource sensorSource, DataLogger dataLogger) {
        this.scanConfig = scanConfig;
        this.connectivity = connectivity;
        this.scanner = scanner;
        this.stepCounter = stepCounter;
        this.scanMode = scanMode;
        this.sensorSource = sensorSource;
    }

    /** Listeners first hear onReset, then readings, then onStatus(STARTED) once every sensor is registered. */
    @Override
    public synchronized void start() {
        // A second start() does nothing, so listeners do not get a second onReset and the sensors
        // are not registered twice.
        if (this.running) {
            return;
        }
        this.running = true;
        for (SensorListener listener : this.sensorListeners) {
            listener.onReset();
        }
        // All four sensors share SENSOR_RATE and readingListener, and ReadingListener tells their
        // readings apart by sensor type.
        this.sensorSource.registerAccelerometer(this.readingListener, SENSOR_RATE);
        this.sensorSource.registerGyroscope(this.readingListener, SENSOR_RATE);
        this.sensorSource.registerMagnetometer(this.readingListener, SENSOR_RATE);
        this.sensorSource.registerBarometer(this.readingListener, SENSOR_RATE);
        notifyStatus(MotionStatus.STARTED);
        // Each step event becomes a NativeStepCount with the same timestamp and step count. The
        // callback returns Unit.INSTANCE, as a Kotlin function type expects.
        this.stepCounter.start(new Function1<StepEvent, kotlin.Unit>() {
            @Override
            public kotlin.Unit invoke(StepEvent stepEvent) {
                NativeStepCount count = new NativeStepCount(stepEvent.getTimestamp(), stepEvent.getSteps());
                for (StepListener listener : PositioningBackend.this.stepListeners) {
                    listener.onStep(count);
                }
                return kotlin.Unit.INSTANCE;
            }
        });
        // The listener is added before the scanner starts, so scans from the very first one reach
        // the hub's listeners.
        this.scanner.addListener(this.scanListener);
        this.scanner.start(this.scanConfig, this.scanMode, this.powerMode);
    }

    @Override
    public synchronized void stop() {
        // stop() without a start() before it does nothing, and neither does a second stop().
        if (!this.running) {
            return;
        }
        this.running = false;
        // Each unregister call gets the same readingListener instance that start() registered.
        this.sensorSource.unregisterAccelerometer(this.readingListener);
        this.sensorSource.unregisterGyroscope(this.readingListener);
        this.sensorSource.unregisterMagnetometer(this.readingListener);
        this.sensorSource.unregisterBarometer(this.readingListener);
        // STOPPED is sent only after all four sensors are unregistered.
        notifyStatus(MotionStatus.STOPPED);
        this.stepCounter.stop();
        this.scanner.stop();
        this.scanner.removeListener(this.scanListener);
    }

    /** A change while running restarts the scanner in the new mode. */
    @Override
    public synchronized void setPowerMode(PowerMode powerMode) {
        Intrinsics.checkParameterIsNotNull(powerMode, "powerMode");
        // Setting the same mode again returns here, so the scanner is not started again.
        if (powerMode == this.powerMode) {
            return;
        }
        // The mode is stored even while stopped, so the next start() uses it.
        this.powerMode = powerMode;
        if (this.running) {
            this.scanner.start(this.scanConfig, this.scanMode, powerMode);
        }
    }

    @Override
    public void onAppState(AppState appState) {
        Intrinsics.checkParameterIsNotNull(appState, "appState");
        // The state is stored before any listener runs, so getSensorData already returns the new
        // value inside those callbacks.
        this.appState = appState;
        for (AppStateListener listener : this.appStateListeners) {
            listener.onAppState(appState);
        }
    }

    @Override
    public AppState getSensorData() {
        return this.appState;
    }

    /**
     * The hub's scans and sensors do not change with the location state on Android: the scan and
     * sleep times that follow it in the settings are iOS options.
     */
    @Override
    public void updateLocationState(LocationAvailability2 locationAvailability, PositionVariabilityState positionVariabilityState) {
        Intrinsics.checkParameterIsNotNull(locationAvailability, "locationAvailability");
        Intrinsics.checkParameterIsNotNull(positionVariabilityState, "positionVariabilityState");
    }

    @Override
    public TimeSource getClock() {
        return this.clock;
    }

    @Override
    public boolean isBleEnabled() {
        // Both Bluetooth checks ask the connectivity object each time they are called; neither
        // result is cached.
        return this.connectivity.isBluetoothEnabled();
    }

    @Override
    public boolean isBleAvailable() {
        return this.connectivity.isBleSupported();
    }

    /** The hub reads none of the settings (see the constructor). */
    @Override
    public void applySettings(SensorSink settings) {
        Intrinsics.checkParameterIsNotNull(settings, "settings");
    }

    @Override
    public void addListener(BleScanListener listener) {
        this.bleScanListeners.add(listener);
    }

    @Override
    public void removeListener(BleScanListener listener) {
        this.bleScanListeners.remove(listener);
    }

    @Override
    public void addListener(SensorListener listener) {
        this.sensorListeners.add(listener);
    }

    @Override
    public void removeListener(SensorListener listener) {
        this.sensorListeners.remove(listener);
    }

    @Override
    public void addListener(AppStateListener listener) {
        this.appStateListeners.add(listener);
    }

    @Override
    public void removeListener(AppStateListener listener) {
        this.appStateListeners.remove(listener);
    }

    @Override
    public void addListener(StepListener listener) {
        this.stepListeners.add(listener);
    }

    @Override
    public void removeListener(StepListener listener) {
        this.stepListeners.remove(listener);
    }

    /**
     * Called only from start() and stop(), so listeners receive onStatus while the hub's lock is
     * held.
     */
    private void notifyStatus(MotionStatus status) {
        for (SensorListener listener : this.sensorListeners) {
            listener.onStatus(status);
        }
    }

    /** Turns each sensor reading into the event of its kind; the three-axis values become a vector. */
    private final class ReadingListener implements SensorSource.SensorListener {
        /**
         * Accuracy changes are ignored; only readings are forwarded.
         */
        @Override
        public void onAccuracyChanged(int type, int accuracy) {
        }

        @Override
        public void onSensorReading(SensorSource.SensorReading reading) {
            float[] values = reading.getValues();
            long timestamp = reading.getTimestamp();
            // The cases are Android's sensor type constants, one for each sensor registered in
            // start().
            switch (reading.getType()) {
                case Sensor.TYPE_ACCELEROMETER: {
                    AccelerationEvent event = new AccelerationEvent(timestamp, toVector(values));
                    for (SensorListener listener : PositioningBackend.this.sensorListeners) {
                        listener.onAcceleration(event);
                    }
                    break;
                }
                case Sensor.TYPE_GYROSCOPE: {
                    GyroEvent event = new GyroEvent(timestamp, toVector(values));
                    for (SensorListener listener : PositioningBackend.this.sensorListeners) {
                        listener.onGyro(event);
                    }
                    break;
                }
                // The event carries the raw three-axis magnetic field reading, not a heading
                // angle.
                case Sensor.TYPE_MAGNETIC_FIELD: {
                    HeadingEvent event = new HeadingEvent(timestamp, toVector(values));
                    for (SensorListener listener : PositioningBackend.this.sensorListeners) {
                        listener.onCompass(event);
                    }
                    break;
                }
                case Sensor.TYPE_PRESSURE: {
                    // Android reports pressure as a single value in hPa, so only values[0] is
                    // read.
                    PressureEvent event = new PressureEvent(timestamp, values[0]);
                    for (SensorListener listener : PositioningBackend.this.sensorListeners) {
                        listener.onPressure(event);
                    }
                    break;
                }
                // Readings of any other sensor type are dropped.
                default:
                    break;
            }
        }

        /**
         * Takes the first three values, for example {0.1f, 9.8f, 0.2f} becomes the vector (0.1,
         * 9.8, 0.2), and ignores any values after them.
         */
        private Quaternion toVector(float[] values) {
            return new QuaternionFactory(values[0], values[1], values[2]);
        }
    }
}
