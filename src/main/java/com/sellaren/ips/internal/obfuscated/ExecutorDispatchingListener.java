/*
 * Wraps a PositioningPipeline so that sensor input reaches it through an Executor, while
 * configuration and queries reach it directly. Each sensor, scan, altitude, pedometer and restart
 * call is packed into a Runnable and handed to the executor, and the method returns without
 * waiting for it. Listener, filter-settings and single-argument setLocation calls, and every
 * getter, run on the caller's thread against the wrapped pipeline. The order in which queued calls
 * run, and the thread they run on, depend on the supplied executor.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.concurrent.Executor;

public class ExecutorDispatchingListener implements PositioningPipeline {

    /**
     * The wrapped pipeline; every call, queued or direct, ends up here.
     */
    private final PositioningPipeline listener;
    private final Executor executor;

    public ExecutorDispatchingListener(PositioningPipeline pipelineListener, Executor executor) {
        this.listener = pipelineListener;
        this.executor = executor;
    }

    @Override
    public void removeListener() {
        // Runs at once, so runnables already handed to the executor can still run on the wrapped
        // pipeline after the listener is removed.
        listener.removeListener();
    }

    @Override
    public void setAltitude(final double altitude) {
        // The parameter is final so the anonymous Runnable can capture it; this method returns
        // before the wrapped pipeline sees the value.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                listener.setAltitude(altitude);
            }
        });
    }

    @Override
    public void updatePedometer(final long time, final double dx, final double dy) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                listener.updatePedometer(time, dx, dy);
            }
        });
    }

    @Override
    public void setListener(LocatorListener locatorListener) {
        listener.setListener(locatorListener);
    }

    @Override
    public void setFilterSettings(FilterSettings filterSettings) {
        listener.setFilterSettings(filterSettings);
    }

    @Override
    public void onWifiScan(final RadioScan scan) {
        // The scan object is handed over as is, not copied, and is read only when the executor
        // runs the task.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                listener.onWifiScan(scan);
            }
        });
    }

    @Override
    public void onBleScan(final BleScan scan) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                listener.onBleScan(scan);
            }
        });
    }

    @Override
    public void onMagnetometer(final HeadingEvent compass) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                listener.onMagnetometer(compass);
            }
        });
    }

    @Override
    public void onMotionStatus(final MotionStatus status) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                listener.onMotionStatus(status);
            }
        });
    }

    @Override
    public void onGyroscope(final GyroEvent gyro) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                listener.onGyroscope(gyro);
            }
        });
    }

    @Override
    public void onAcceleration(final AccelerationEvent acceleration) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                listener.onAcceleration(acceleration);
            }
        });
    }

    @Override
    public void onNativeStepCount(final NativeStepCount stepCount) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                listener.onNativeStepCount(stepCount);
            }
        });
    }

    @Override
    public void setLocation(final Coordinate position) throws BuildException {
        // Direct call, so a BuildException reaches the caller.
        listener.setLocation(position);
    }

    @Override
    public void setLocation(final Coordinate position, final double altitude) throws BuildException {
        // The synchronous call comes first, so a BuildException from it is thrown to the caller
        // before the call with the altitude is queued.
        setLocation(position);
        executor.execute(new Runnable() {

            @Override
            public void run() {
                // An exception from the queued call has no caller to reach, so it is caught here
                // and only its stack trace is printed.
                try {
                    listener.setLocation(position, altitude);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onSensorData(final AppState state) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                listener.onSensorData(state);
            }
        });
    }

    @Override
    public FilterSettings getFilterSettings() {
        // Getters read the wrapped pipeline directly, so they do not wait for queued events that
        // have not run yet.
        return listener.getFilterSettings();
    }

    @Override
    public Coordinate getLocation() {
        return listener.getLocation();
    }

    @Override
    public double getAltitude() {
        return listener.getAltitude();
    }

    @Override
    public Boolean isCeaseless() {
        return listener.isCeaseless();
    }

    @Override
    public void restart() {
        // Queued through the executor like sensor events, not run on the caller's thread.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                listener.restart();
            }
        });
    }

    @Override
    public String toString() {
        return listener.toString();
    }
}
