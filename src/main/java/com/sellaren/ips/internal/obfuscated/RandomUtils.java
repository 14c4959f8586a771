package com.sellaren.ips.internal.obfuscated;

import java.util.Random;

public class RandomUtils {

    /**
     * Random source: a per-thread instance by default, or a single shared
     * instance when {@code useShared} is set.
     */
    private static boolean useShared = false;
    private static final Random sharedRandom = new Random();
    /**
     * Each thread gets its own Random by default, so threads do not contend on one instance.
     */
    private static final ThreadLocal<Random> perThreadRandom = new ThreadLocal<Random>() {

        // Called through initialValue once per thread, on that thread's first get.
        protected Random createRandom() {
            return new Random();
        }

        @Override
        protected Random initialValue() {
            return createRandom();
        };
    };

    private static Random random() {
        if (useShared) {
            return sharedRandom;
        } else {
            return perThreadRandom.get();
        }
    }

    public static double nextDouble() {
        return random().nextDouble();
    }


    // Returns a normal distributed type double value with mean of mu and standard deviation sigma.
    public static double nextGaussian(double mu, double sigma) {
        //Note: This is the Box-Muller method.
        double u1 = nextDouble();
        double u2 = nextDouble();

        // Example: with -2*ln(u1) = 1 and u2 = 0, z0 = 1, giving mu + sigma. Only the cosine
        // output is used, so each value costs two draws.
        double z0 = Math.sqrt(-2.0 * Math.log(u1)) * Math.cos(2*Math.PI * u2);
        return mu + sigma * z0;
    }

    public static int nextInt(int range) {
        return random().nextInt(range);
    }



    /**
     * @param range exclusive maximum possible value of picked values, starting from 0
     * @param count how many values to pick
     * @return <code>count</code> unique values from <code>range</code>
     */
    public static int[] sampleWithoutReplacement(int range, int count) {
        int[] result = new int[count];
        // Memory is proportional to range, whatever count is.
        int[] candidates = new int[range];
        for (int i = 0; i < range; i++) {
            candidates[i] = i;
        }

        for (int i = 0; i < count; i++) {
            // count must not exceed range. Otherwise nextInt receives a bound of 0 or less and
            // throws IllegalArgumentException.
            int index = nextInt(range - i);
            result[i] = candidates[index];
            // The picked slot is refilled with the last candidate still in play, so no value
            // repeats. Example: range 5 picking index 1 moves 4 into slot 1.
            candidates[index] = candidates[range - i - 1];
        }

        return result;
    }

    public static long valueA = 0;
    public static long valueB = 0;

}
