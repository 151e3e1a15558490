/*
 * Records with probability sampleRate: never at or below 0, always at or above 1. In between, the
 * rate is scaled by powers of ten until it reaches at least 10, then compared with a uniform
 * random integer below the same power.
 */
package com.dianping.networklog.store;

import java.util.Random;

/**
 * 根据一定的抽样率决定是否记录
 *
 */
public class SampleDecider {
    public final static Random random = new Random();

    public static boolean isSampled(double sampleRate) {
        if (sampleRate <= 0) return false;
        if (sampleRate >= 1) return true;

        int a = 1;
        // For example, 0.05 becomes about 50 with a = 1000, and nextInt(1000) < 50 holds about 5%
        // of the time.
        while (sampleRate < 10) {
            sampleRate *= 10;
            // The multiplier stops at 10^9 to stay within int range. For extremely small rates the
            // loop ends early and the rate stays below 10.
            if (a < Integer.MAX_VALUE / 10) {
                a *= 10;
            } else {
                break;
            }
        }

        return random.nextInt(a) < sampleRate;
    }

}
