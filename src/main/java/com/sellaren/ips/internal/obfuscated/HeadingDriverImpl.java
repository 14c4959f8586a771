/*
 * Connects the locator output and sensor streams to the two heading components. Raw motion events
 * (gyro, compass, acceleration, motion status) and resets go to the motion-sensor heading
 * estimator. Navigation-filter heading estimates, the availability part of each location update,
 * and heading-change values go to the heading switcher. Heading samples are ignored. Altitude,
 * pressure, motion type, settings and flush go only to the shared CompositeSensorListener defaults
 * and reach neither component. The class holds no state beyond the two references.
 */
package com.sellaren.ips.internal.obfuscated;

public final class HeadingDriverImpl implements CompositeSensorListener
{
    private final HeadingSwitcher headingSwitcher;
    private final HeadingEstimator motionSensorHeadingEstimator;

    public HeadingDriverImpl(final HeadingSwitcher headingSwitcher, final HeadingEstimator motionSensorHeadingEstimator) {
        Intrinsics.checkParameterIsNotNull(headingSwitcher, "headingSwitcher");
        Intrinsics.checkParameterIsNotNull(motionSensorHeadingEstimator, "motionSensorHeadingEstimator");
        this.headingSwitcher = headingSwitcher;
        this.motionSensorHeadingEstimator = motionSensorHeadingEstimator;
    }

    @Override
    public void onReset() {
        // Only the estimator is reset here; the heading switcher receives no call.
        this.motionSensorHeadingEstimator.reset();
    }

    @Override
    public void onAltitude(final double n) {
        CompositeSensorListener.Defaults.onAltitude(this, n);
    }

    /**
     * Heading samples end here with no effect; only onHeadingChanged passes anything on to the
     * switcher.
     */
    @Override
    public void onHeading(final long n, final double n2, final double n3) {
    }

    @Override
    public void onHeadingEstimate(HeadingEstimate headingEstimate) {
        // Navigation-filter heading estimates go to the switcher, not to the estimator.
        Intrinsics.checkParameterIsNotNull(headingEstimate, "navFilterHeadingEstimate");
        this.headingSwitcher.onHeadingEstimate(headingEstimate);
    }

    @Override
    public void onGyro(final GyroEvent gyroEvent) {
        Intrinsics.checkParameterIsNotNull(gyroEvent, "gyro");
        this.motionSensorHeadingEstimator.onGyro(gyroEvent);
    }

    @Override
    public void onCompass(final HeadingEvent headingEvent) {
        Intrinsics.checkParameterIsNotNull(headingEvent, "mag");
        this.motionSensorHeadingEstimator.onCompass(headingEvent);
    }

    @Override
    public void onStatus(final MotionStatus motionStatus) {
        Intrinsics.checkParameterIsNotNull(motionStatus, "motionSensorState");
        this.motionSensorHeadingEstimator.onStatus(motionStatus);
    }

    @Override
    public void onAcceleration(final AccelerationEvent accelerationEvent) {
        Intrinsics.checkParameterIsNotNull(accelerationEvent, "acc");
        this.motionSensorHeadingEstimator.onAcceleration(accelerationEvent);
    }

    @Override
    public void onPressure(final PressureEvent pressureEvent) {
        Intrinsics.checkParameterIsNotNull(pressureEvent, "pressure");
        CompositeSensorListener.Defaults.onPressure(this, pressureEvent);
    }

    @Override
    public void onLocationUpdate(final Coordinate coordinate, final double n, final LocationStatus locationStatus, final NavFilterStatus navFilterStatus, final LocationAvailability2 locationAvailability2, final double n2, final MotionState motionState, final LocationSourceType locationSourceType, final PositionVariabilityState positionVariabilityState) {
        Intrinsics.checkParameterIsNotNull(coordinate, "location");
        Intrinsics.checkParameterIsNotNull(locationStatus, "status");
        Intrinsics.checkParameterIsNotNull(navFilterStatus, "navFilterStatus");
        Intrinsics.checkParameterIsNotNull(locationAvailability2, "locationAvailability");
        Intrinsics.checkParameterIsNotNull(motionState, "motionType");
        Intrinsics.checkParameterIsNotNull(locationSourceType, "locationSource");
        Intrinsics.checkParameterIsNotNull(positionVariabilityState, "positionVariabilityState");
        // Of the nine location-update values, only the availability is forwarded, to the switcher;
        // the coordinate and the rest are dropped.
        this.headingSwitcher.onLocationAvailability(locationAvailability2);
    }

    @Override
    public void onMotionType(final MotionState motionState) {
        Intrinsics.checkParameterIsNotNull(motionState, "motionType");
        CompositeSensorListener.Defaults.onMotionType(this, motionState);
    }

    @Override
    public void applySettings(final SensorStore sensorStore) {
        Intrinsics.checkParameterIsNotNull(sensorStore, "settings");
        CompositeSensorListener.Defaults.onSettings(this, sensorStore);
    }

    @Override
    public void flush() {
        // flush() delegates to the onInit default rather than to a flush-specific default.
        CompositeSensorListener.Defaults.onInit(this);
    }

    @Override
    public void onHeadingChanged(final double altitude) {
        // The value is handed unchanged to the switcher's setAltitude. In PositioningEngine this
        // call arrives from the motion-sensor estimator through the forwarder's heading listener
        // path.
        this.headingSwitcher.setAltitude(altitude);
    }
}
