package com.sellaren.ips.internal.obfuscated;

/**
 * The likelihood of a set of levels whose common level is unknown: the Gaussian density of
 * {@code values} around {@code reference + t} (plus {@code offsets[i]} for value i, if given), with
 * the given covariance, averaged over t from the params' lower to upper bound and multiplied by
 * {@code scale}; its natural logarithm when {@code logarithmic}.
 */
public interface Integrator {
    double integrate(double[] offsets, IntegrationParams params, double[][] covariance, double[] values,
                     double reference, double scale, boolean logarithmic);
}
