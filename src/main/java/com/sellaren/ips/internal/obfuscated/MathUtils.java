package com.sellaren.ips.internal.obfuscated;

public final class MathUtils {
    private MathUtils() {
    }

    /** The angle in radians brought into [-pi, pi). */
    public static double wrapAngle(double angle) {
        return angle - 2 * Math.PI * Math.floor((angle + Math.PI) / (2 * Math.PI));
    }

    public static double sum(double[] values) {
        double sum = 0.0;
        for (double value : values) {
            sum += value;
        }
        return sum;
    }

    /** 0 for no values. */
    public static double mean(double[] values) {
        return values.length == 0 ? 0.0 : sum(values) / values.length;
    }

    /** The n x n identity matrix. */
    public static double[][] identity(int n) {
        double[][] matrix = new double[n][n];
        for (int i = 0; i < n; i++) {
            matrix[i][i] = 1.0;
        }
        return matrix;
    }

    /** A new matrix: every element times factor. */
    public static double[][] multiply(double[][] matrix, double factor) {
        double[][] result = new double[matrix.length][];
        for (int i = 0; i < matrix.length; i++) {
            result[i] = new double[matrix[i].length];
            for (int j = 0; j < matrix[i].length; j++) {
                result[i][j] = matrix[i][j] * factor;
            }
        }
        return result;
    }

    /** Whole seconds of a time in milliseconds since the epoch. */
    public static long toEpochTime(long timeMillis) {
        return timeMillis / 1000;
    }

    /** The part of a second left over by toEpochTime, in seconds. */
    public static double toFractionalTime(long timeMillis) {
        return (timeMillis % 1000) / 1000.0;
    }

    /** Index of the largest value, the first one on a tie; 0 for no values. */
    public static int indexOfMax(short[] values) {
        int best = 0;
        for (int i = 1; i < values.length; i++) {
            if (values[i] > values[best]) {
                best = i;
            }
        }
        return best;
    }

    /** Milliseconds since the epoch. */
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /** The value rounded half up to the given number of decimal digits. */
    public static double round(double value, int digits) {
        double scale = Math.pow(10, digits);
        return Math.round(value * scale) / scale;
    }
}
