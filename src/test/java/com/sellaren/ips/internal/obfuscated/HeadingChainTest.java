/*
 * Drives simulated accelerometer, gyroscope and magnetometer readings through PositioningBackend
 * into a heading estimator and a HeadingSwitcherImpl, and checks the reported heading of a pitched
 * device that turns. It also checks the switcher's hand-over between the motion heading and the
 * nav filter heading, and step and activity output from StepDetector fed with a synthetic walk.
 * The tests share only the SensorStore settings, and each builds its own objects. In the first
 * test the order matters: sensors are registered with the shadow manager before the backend is
 * built and started, and the backend is stopped before its listeners are checked.
 */
package com.sellaren.ips.internal.obfuscated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Sensor readings to heading through the hub, the heading switcher's rules, and steps from the accelerometer. */
@RunWith(RobolectricTestRunner.class)
public class HeadingChainTest {
    /**
     * 20 ms in nanoseconds, so 50 samples make one second of sensor time.
     */
    private static final long TICK = 20_000_000L;
    private static final double PITCH = Math.toRadians(20);

    /**
     * One settings store is handed to the backend, estimator, switcher and detector, so they all
     * read the same configuration.
     */
    private final SensorStore settings = new SensorStore();

    @Test
    public void sensorReadingsGiveTheHeadingOfATurnedDevice() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        Sensor mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(acc);
        sensors.addSensor(gyro);
        sensors.addSensor(mag);
        // The idle scanner and step counter feed the backend no BLE or step input, so heading
        // comes from the three motion sensors alone.
        PositioningBackend hub = new PositioningBackend(null, new ConnectivityImpl(context), new IdleScanner(), new IdleStepCounter(),
                null, settings, DeviceOs.ANDROID, new AndroidSensorSource(context), new DataLogger());

        // The engine's heading driver: motion events to the estimator, its heading to the switcher.
        final HeadingEstimator estimator = HeadingEstimatorFactory.create(settings);
        final HeadingSwitcher switcher = new HeadingSwitcherImpl(settings);
        final List<MotionStatus> statuses = new ArrayList<>();
        hub.addListener(new SensorListener() {
            public void onReset() { estimator.reset(); }
            public void onGyro(GyroEvent e) { estimator.onGyro(e); }
            public void onCompass(HeadingEvent e) { estimator.onCompass(e); }
            public void onStatus(MotionStatus s) { statuses.add(s); estimator.onStatus(s); }
            public void onAcceleration(AccelerationEvent e) { estimator.onAcceleration(e); }
            public void onPressure(PressureEvent e) { }
        });
        estimator.addListener(new HeadingListener() {
            public void onHeading(long time, double rotation, double seconds) { }
            public void onHeadingChanged(double heading) { switcher.setAltitude(heading); }
        });
        // A one-element array lets the lambda store the latest heading; NaN stays if the switcher
        // never reports.
        final double[] reported = {Double.NaN};
        switcher.addListener(e -> reported[0] = e.getHeading());
        hub.start();

        // The device is held 20° nose up throughout: still facing north for 1 s, turned right at
        // 45°/s for 2 s with the compass silent, then still facing east with the compass back.
        long t = 1_000_000_000L;
        double yaw = 0;
        for (int i = 0; i < 50; i++, t += TICK) {
            feed(sensors, acc, gyro, mag, t, 0, yaw, true);
        }
        // After 50 samples (1 s) facing north with the compass on, the reported heading must be 0
        // within 0.02 rad.
        assertEquals(0.0, reported[0], 0.02);
        double rate = Math.PI / 4;
        for (int i = 0; i < 100; i++, t += TICK) {
            // Each sample adds π/4 × 0.02 = π/200 rad, so 100 samples turn the device by exactly
            // π/2, from north to east.
            yaw += rate * TICK * 1e-9;
            feed(sensors, acc, gyro, mag, t, rate, yaw, false);
        }
        // The compass is silent during the turn, so reaching π/2 within 0.03 rad rests on
        // integrating the gyroscope.
        assertEquals(Math.PI / 2, reported[0], 0.03);
        for (int i = 0; i < 50; i++, t += TICK) {
            feed(sensors, acc, gyro, mag, t, 0, yaw, true);
        }
        assertEquals(Math.PI / 2, reported[0], 0.02);

        hub.stop();
        // Exactly these two statuses: starting and stopping the hub must be the only status
        // events, with none raised while samples flow.
        assertEquals(List.of(MotionStatus.STARTED, MotionStatus.STOPPED), statuses);
        // Stopping the hub must unregister every listener it put on the sensor manager.
        assertTrue(sensors.getListeners().isEmpty());
    }

    /**
     * One sample of each sensor for a device pitched up by PITCH and turned right by yaw from north,
     * turning right at the given rate about the vertical. North's field is 20 µT across, 40 µT down.
     */
    private static void feed(ShadowSensorManager sensors, Sensor acc, Sensor gyro, Sensor mag, long t, double rate, double yaw, boolean compass) {
        double s = Math.sin(PITCH);
        double c = Math.cos(PITCH);
        // Gravity in the pitched device frame: 9.81 × sin 20° ≈ 3.36 on y and 9.81 × cos 20° ≈
        // 9.22 on z.
        send(sensors, acc, t, 0, 9.81 * s, 9.81 * c);
        // The turn about the world vertical splits over device y and z by the pitch; the minus
        // sign makes a positive rate a right turn.
        send(sensors, gyro, t, 0, -rate * s, -rate * c);
        if (compass) {
            // Field in the world frame for heading yaw: at yaw 0 it is (0, 20, −40) µT, at yaw π/2
            // it is (−20, 0, −40).
            double x = -20 * Math.sin(yaw);
            double y = 20 * Math.cos(yaw);
            double z = -40;
            // Rotates the world field by the pitch about x; at yaw 0 this gives y ≈ 20 × 0.94 − 40
            // × 0.34 ≈ 5.1 and z ≈ −6.8 − 37.6 ≈ −44.4.
            send(sensors, mag, t, x, c * y + s * z, -s * y + c * z);
        }
    }

    private static void send(ShadowSensorManager sensors, Sensor sensor, long t, double x, double y, double z) {
        // Values are cast to float because sensor events carry float arrays.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setTimestamp(t)
                .setValues(new float[] {(float) x, (float) y, (float) z}).build(), sensor);
    }

    @Test
    public void switcherTakesTheNavFilterHeadingOnlyWhileItIsConfident() {
        HeadingSwitcherImpl switcher = new HeadingSwitcherImpl(settings);
        final List<Double> out = new ArrayList<>();
        switcher.addListener(e -> out.add(e.getHeading()));
        // The corrected heading is 0.3 rad from the motion heading, so each of the ten transition
        // steps moves 0.03 rad.
        double motion = 0.5;
        double corrected = 0.8;
        switcher.setAltitude(motion);
        // Confident, but no location yet: the motion sensors' heading stays.
        switcher.onHeadingEstimate(new HeadingEstimate(corrected, Math.toRadians(60), motion));
        assertEquals(motion, last(out), 1e-9);

        switcher.onLocationAvailability(LocationAvailability2.AVAILABLE);
        switcher.onHeadingEstimate(new HeadingEstimate(corrected, Math.toRadians(80), motion));
        assertEquals("80° is not below the 70° threshold", motion, last(out), 1e-9);
        switcher.onHeadingEstimate(new HeadingEstimate(corrected, Math.toRadians(60), motion));
        assertEquals("the first of ten transition steps", motion + 0.03, last(out), 1e-9);
        // Nine more motion updates finish the ten steps, so the output reaches the corrected
        // heading 0.8.
        for (int i = 0; i < 9; i++) {
            switcher.setAltitude(motion);
        }
        assertEquals(corrected, last(out), 1e-9);

        switcher.onHeadingEstimate(new HeadingEstimate(corrected, Math.toRadians(80), motion));
        assertEquals("80° is not above the 85° threshold", corrected, last(out), 1e-9);
        // 90° passes the exit threshold, and the output starts back one step: 0.8 − 0.03 = 0.77.
        switcher.onHeadingEstimate(new HeadingEstimate(corrected, Math.toRadians(90), motion));
        assertEquals(corrected - 0.03, last(out), 1e-9);

        // Ten confident estimates return the output to the corrected heading after it had moved
        // one step away.
        for (int i = 0; i < 10; i++) {
            switcher.onHeadingEstimate(new HeadingEstimate(corrected, Math.toRadians(60), motion));
        }
        assertEquals(corrected, last(out), 1e-9);
        // Losing the location makes the switcher go back to the motion heading over ten further
        // updates.
        switcher.onLocationAvailability(LocationAvailability2.NOT_AVAILABLE);
        for (int i = 0; i < 10; i++) {
            switcher.setAltitude(motion);
        }
        assertEquals("without a location the motion sensors' heading returns", motion, last(out), 1e-9);
    }

    private static double last(List<Double> values) {
        return values.get(values.size() - 1);
    }

    @Test
    public void stepDetectorCountsTheStepsOfAWalkAndItsStop() {
        StepDetector detector = new StepDetector(settings);
        final List<Long> steps = new ArrayList<>();
        final List<ActivityClassifier.Activity2> activities = new ArrayList<>();
        detector.setListener(new StepListener() {
            public void onStep(long nanos) { steps.add(nanos); }
            public void onActivity(ActivityClassifier.Activity2 activity, double speed) { activities.add(activity); }
        });
        // 10 s of walking at 1.8 steps/s (the acceleration swings ±3 m/s² once a step), then 5 s still.
        long t = 0;
        // 750 samples at 20 ms are 15 s; the first 500 (10 s) carry the swing and the last 250 (5
        // s) are still.
        for (int i = 0; i < 750; i++, t += TICK) {
            // At 1.8 cycles per second, 10 s give 18 swings, so 18 steps are expected with a
            // tolerance of one.
            double swing = i < 500 ? 3 * Math.sin(2 * Math.PI * 1.8 * t * 1e-9) : 0;
            detector.onSample(new AccelerationEvent(t, new QuaternionFactory(0.3, 0.2, 9.81 + swing)));
        }
        assertEquals(18, steps.size(), 1);
        // Exactly one switch into WALKING and one into STANDING: no extra activity changes during
        // the walk or the rest.
        assertEquals(List.of(ActivityClassifier.Activity2.WALKING, ActivityClassifier.Activity2.STANDING), activities);
    }

    /**
     * A scanner that does nothing, so the backend gets no BLE scans.
     */
    private static final class IdleScanner implements Scanner {
        public void addListener(BleScanListener listener) { }
        public void removeListener(BleScanListener listener) { }
        public void start(ScanConfig scanConfig, ScanMode scanMode, PowerMode powerMode) { }
        public void stop() { }
    }

    /**
     * A step counter that never calls its callback, so the backend gets no platform step counts.
     */
    private static final class IdleStepCounter implements StepCounterApi {
        public void start(Function1<? super StepEvent, kotlin.Unit> onStepCount) { }
        public void stop() { }
    }
}
