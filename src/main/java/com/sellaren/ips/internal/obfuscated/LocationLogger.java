/*
 * Turns locator sink callbacks into typed log records and hands each one to a PositionListener
 * through onPositionBatchUpdate. Every record is stamped with fresh EventMetadata from the
 * provider. logLocation emits two records in order: a navigation location record, then a position
 * variability record.
 */
package com.sellaren.ips.internal.obfuscated;

public final class LocationLogger implements LocationLogSink {
    private final PositionListener log;
    /**
     * Invoked once per record rather than once per callback, so the two records from logLocation
     * may carry different metadata.
     */
    private final Function0<EventMetadata> logRecordTimeProvider;

    public LocationLogger(PositionListener positionListener, Function0<? extends EventMetadata> logRecordTimeProvider) {
        Intrinsics.checkParameterIsNotNull(positionListener, "log");
        Intrinsics.checkParameterIsNotNull(logRecordTimeProvider, "logRecordTimeProvider");
        this.log = positionListener;
        // Narrowed to Function0<EventMetadata>, because the provider is only ever invoked for its
        // result, so a provider of any EventMetadata subtype fits.
        this.logRecordTimeProvider = (Function0<EventMetadata>) logRecordTimeProvider;
    }

    @Override
    public void logDouble(double d) {
        // Wraps the raw value in an AndroidAltitudeRecord; a primitive argument needs no null
        // check.
        this.log.onPositionBatchUpdate(new AndroidAltitudeRecord(this.logRecordTimeProvider.invoke(), d));
    }

    @Override
    public void logHeadingEstimate(HeadingSwitcherEstimate headingSwitcherEstimate) {
        Intrinsics.checkParameterIsNotNull(headingSwitcherEstimate, "headingEstimate");
        EventMetadata eventMetadata = this.logRecordTimeProvider.invoke();
        this.log.onPositionBatchUpdate(new AndroidHeadingSwitcherRecord(eventMetadata, headingSwitcherEstimate));
    }

    @Override
    public void logNavFilterHeading(HeadingEstimate headingEstimate) {
        Intrinsics.checkParameterIsNotNull(headingEstimate, "navFilterHeadingEstimate");
        this.log.onPositionBatchUpdate(new AndroidNavFilterHeadingRecord(this.logRecordTimeProvider.invoke(), headingEstimate));
    }

    @Override
    public void logLocation(Coordinate coordinate, double d, LocationStatus locationStatus, NavFilterStatus navFilterStatus, LocationAvailability2 locationAvailability, double d2, MotionState motionState, LocationSourceType locationSource, PositionVariabilityState positionVariabilityState) {
        Intrinsics.checkParameterIsNotNull(coordinate, "location");
        Intrinsics.checkParameterIsNotNull(locationStatus, "status");
        Intrinsics.checkParameterIsNotNull(navFilterStatus, "navFilterStatus");
        Intrinsics.checkParameterIsNotNull(locationAvailability, "locationAvailability");
        Intrinsics.checkParameterIsNotNull(motionState, "motionType");
        Intrinsics.checkParameterIsNotNull(locationSource, "locationSource");
        Intrinsics.checkParameterIsNotNull(positionVariabilityState, "positionVariabilityState");
        // d and d2 are boxed as given. The location record carries status, filter status, motion
        // and availability, while positionVariabilityState goes into its own record next.
        this.log.onPositionBatchUpdate(new AndroidNavLocationRecord(this.logRecordTimeProvider.invoke(), coordinate, Double.valueOf(d), Double.valueOf(d2), locationStatus, navFilterStatus, motionState, locationAvailability));
        this.log.onPositionBatchUpdate(new AndroidPositionVariabilityRecord(this.logRecordTimeProvider.invoke(), positionVariabilityState));
    }

    @Override
    public void logMotionType(MotionState motionState) {
        Intrinsics.checkParameterIsNotNull(motionState, "motionType");
        this.log.onPositionBatchUpdate(new AndroidMotionStateRecord(this.logRecordTimeProvider.invoke(), motionState));
    }
}
