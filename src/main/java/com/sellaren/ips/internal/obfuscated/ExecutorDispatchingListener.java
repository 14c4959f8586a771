package com.sellaren.ips.internal.obfuscated;

import java.util.concurrent.Executor;

/**
 * Wraps a pipeline so that event callbacks and reset run on the executor. Setters, getters and
 * removeListener run at once on the caller's thread, so a getter can see state from before queued
 * events have been applied.
 */
public class ExecutorDispatchingListener implements PositioningPipeline {

    private final PositioningPipeline listener;
    private final Executor executor;

    public ExecutorDispatchingListener(PositioningPipeline pipelineListener, Executor executor) {
        this.listener = pipelineListener;
        this.executor = executor;
    }

    @Override
    public void removeListener() {
        listener.removeListener();
    }

    @Override
    public void onConfidence(final double conf) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                listener.onConfidence(conf);
            }
        });
    }

    @Override
    public void onHeading(final long timestamp, final double x, final double y) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                listener.onHeading(timestamp, x, y);
            }
        });
    }

    @Override
    public void setListener(PositioningListener readyListener) {
        listener.setListener(readyListener);
    }

    @Override
    public void setParameters(PipelineParameters parameters) {
        listener.setParameters(parameters);
    }

    @Override
    public void onFix(final PositionFix fix) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                listener.onFix(fix);
            }
        });
    }

    @Override
    public void onSensorEvent(final SensorEvent ev) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                listener.onSensorEvent(ev);
            }
        });
    }

    @Override
    public void onMapChange(final MapChange mapChange) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                listener.onMapChange(mapChange);
            }
        });
    }

    @Override
    public void onTransitionChange(final TransitionChange transitionChange) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                listener.onTransitionChange(transitionChange);
            }
        });
    }

    @Override
    public void onFilterState(final FilterState filterState) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                listener.onFilterState(filterState);
            }
        });
    }

    @Override
    public void onPipelineEvent(final PipelineEvent event) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                listener.onPipelineEvent(event);
            }
        });
    }

    @Override
    public void onRegionChange(final RegionChange regionChange) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                listener.onRegionChange(regionChange);
            }
        });
    }

    /**
     * Runs synchronously, so a BuildException reaches the caller.
     */
    @Override
    public void setPosition(final Coordinate position) throws BuildException {
        listener.setPosition(position);
    }

    @Override
    public void setPosition(final Coordinate position, final double orientation) throws BuildException {
        // The synchronous call comes first, so a BuildException from it is thrown to the caller
        // before the oriented call is queued.
        setPosition(position);
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    listener.setPosition(position, orientation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onAppState(final AppState state) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                listener.onAppState(state);
            }
        });
    }

    @Override
    public PipelineParameters getParameters() {
        return listener.getParameters();
    }

    @Override
    public Coordinate getPosition() {
        return listener.getPosition();
    }

    @Override
    public double getConfidence() {
        return listener.getConfidence();
    }

    @Override
    public Boolean isCeaseless() {
        return listener.isCeaseless();
    }

    @Override
    public void reset() {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                listener.reset();
            }
        });
    }

    @Override
    public String toString() {
        return listener.toString();
    }
}
