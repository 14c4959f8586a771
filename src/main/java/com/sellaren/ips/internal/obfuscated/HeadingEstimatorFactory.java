/*
 * Builds the gyro-and-compass heading estimator with zero declination. createWithInitial also sets
 * the declination from the geomagnetic reference and registers one listener before returning the
 * estimator.
 */
package com.sellaren.ips.internal.obfuscated;

public class HeadingEstimatorFactory {

    public static HeadingEstimator create(HeadingSettings settings) {
        return new HeadingFromGyroAndCompass(0.0d, settings);
    }

    public static HeadingEstimator createWithInitial(HeadingSettings settings,
            GeomagneticReference geomagneticReference, HeadingListener headingListener) {
        HeadingEstimator headingEstimator = new HeadingFromGyroAndCompass(0.0d, settings);
        headingEstimator.setDeclination(geomagneticReference);
        headingEstimator.addListener(headingListener);
        return headingEstimator;
    }
}
