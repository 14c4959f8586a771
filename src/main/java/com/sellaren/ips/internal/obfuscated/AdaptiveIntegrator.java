/*
 * Computes the mean of a Gaussian density over a range of shifts t, times scale, optionally as a
 * log. integrate builds the density once and splits [lower, upper] into equal steps. It integrates
 * each step by recursive Simpson refinement and divides the total by the range width. The Gaussian
 * factors the covariance by Cholesky once, so each evaluation needs only forward substitution.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Adaptive Simpson integration: the range is cut into the params' steps, and each step is halved
 * until its Simpson estimate agrees with the halves' to a small relative tolerance.
 */
public class AdaptiveIntegrator implements Integrator {
    /**
     * This relative tolerance is scaled by 15 in refine, the factor linking Simpson's error to the
     * difference between the halves and the whole.
     */
    private static final double TOLERANCE = 1e-9;
    private static final int MAX_DEPTH = 30;

    @Override
    public double integrate(double[] offsets, IntegrationParams params, double[][] covariance, double[] values,
                            double reference, double scale, boolean logarithmic) {
        Gaussian density = new Gaussian(covariance, values, offsets, reference);
        double lower = params.getLowerBound();
        double upper = params.getUpperBound();
        double mean;
        if (upper > lower) {
            // There is always at least one step; with lower 0, upper 2 and 4 steps, each step is
            // 0.5 wide.
            int steps = Math.max(1, params.getSteps());
            double width = (upper - lower) / steps;
            double sum = 0;
            for (int i = 0; i < steps; i++) {
                double a = lower + i * width;
                double b = a + width;
                double fa = density.at(a);
                double fm = density.at((a + b) / 2);
                double fb = density.at(b);
                sum += refine(density, a, b, fa, fm, fb, simpson(a, b, fa, fm, fb), MAX_DEPTH);
            }
            // Dividing the integral by the width gives the mean density; for example, an integral
            // of 0.3 over [0, 2] gives 0.15.
            mean = sum / (upper - lower);
        } else {
            // When upper is not above lower there is no width to average over, so the density at
            // lower is used alone.
            mean = density.at(lower);
        }
        double result = mean * scale;
        return logarithmic ? Math.log(result) : result;
    }

    private static double simpson(double a, double b, double fa, double fm, double fb) {
        return (b - a) / 6 * (fa + 4 * fm + fb);
    }

    private static double refine(Gaussian f, double a, double b, double fa, double fm, double fb, double whole, int depth) {
        double m = (a + b) / 2;
        double flm = f.at((a + m) / 2);
        double frm = f.at((m + b) / 2);
        double left = simpson(a, m, fa, flm, fm);
        double right = simpson(m, b, fm, frm, fb);
        double both = left + right;
        // Recursion stops when the halves agree with the whole to within 15 × TOLERANCE relative
        // to the halves, or at depth 0; Double.MIN_NORMAL keeps that bound above zero.
        if (depth <= 0 || Math.abs(both - whole) <= TOLERANCE * Math.max(Math.abs(both), Double.MIN_NORMAL) * 15) {
            // Adding (both − whole)/15 cancels the leading Simpson error term.
            return both + (both - whole) / 15;
        }
        return refine(f, a, m, fa, flm, fm, left, depth - 1) + refine(f, m, b, fm, frm, fb, right, depth - 1);
    }

    /** The Gaussian density of the values around reference + t, through the covariance's Cholesky factor. */
    private static final class Gaussian {
        private final double[][] cholesky;
        private final double[] values;
        private final double[] offsets;
        private final double reference;
        private final double normalization;

        Gaussian(double[][] covariance, double[] values, double[] offsets, double reference) {
            int n = values.length;
            this.values = values;
            this.offsets = offsets;
            this.reference = reference;
            this.cholesky = new double[n][n];
            double logDeterminant = 0;
            for (int i = 0; i < n; i++) {
                for (int j = 0; j <= i; j++) {
                    double sum = covariance[i][j];
                    for (int k = 0; k < j; k++) {
                        sum -= cholesky[i][k] * cholesky[j][k];
                    }
                    if (i == j) {
                        if (!(sum > 0)) {
                            throw new IllegalArgumentException("The covariance is not positive definite");
                        }
                        cholesky[i][i] = Math.sqrt(sum);
                        // The determinant equals the squared product of the diagonal, so its log
                        // is twice the sum of the diagonal's logs.
                        logDeterminant += 2 * Math.log(cholesky[i][i]);
                    } else {
                        cholesky[i][j] = sum / cholesky[j][j];
                    }
                }
            }
            // This is 1 / sqrt((2π)^n · det), the multivariate normal constant, computed in log
            // space.
            this.normalization = Math.exp(-0.5 * (n * Math.log(2 * Math.PI) + logDeterminant));
        }

        double at(double t) {
            int n = values.length;
            double[] z = new double[n];
            double squares = 0;
            for (int i = 0; i < n; i++) {
                // Each value is shifted by reference, t and its offset (zero when offsets is
                // null); then L z = residual is solved by forward substitution.
                double residual = values[i] - reference - t - (offsets != null ? offsets[i] : 0);
                for (int k = 0; k < i; k++) {
                    residual -= cholesky[i][k] * z[k];
                }
                z[i] = residual / cholesky[i][i];
                squares += z[i] * z[i];
            }
            // Since covariance = L Lᵀ, squares is the squared Mahalanobis distance of the
            // residual.
            return normalization * Math.exp(-0.5 * squares);
        }
    }
}
