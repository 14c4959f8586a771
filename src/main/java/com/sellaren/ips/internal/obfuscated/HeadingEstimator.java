/*
 * Contract for a heading source fed by gyro, compass, acceleration and motion-status events, with
 * a declination setting and listeners for heading updates.
 */
package com.sellaren.ips.internal.obfuscated;

public interface HeadingEstimator {
    void reset();

    void addListener(HeadingListener headingListener);

    void onGyro(GyroEvent gyroEvent);

    void onCompass(HeadingEvent headingEvent);

    void onStatus(MotionStatus motionStatus);

    void onAcceleration(AccelerationEvent accelerationEvent);

    void setDeclination(GeomagneticReference geomagneticReference);

    void removeListener(HeadingListener headingListener);
}
