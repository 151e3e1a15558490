/*
 * Holds a single float threshold for an algorithm. It is set either through the constructor, or by
 * chaining setThreshold on the nested Builder and calling build.
 */
package com.meituan.android.edfu.cardscanner.inspect.multiinspect;

import android.support.annotation.Keep;

@Keep
public class AlgorithmConfig {

    public float threshold;

    public AlgorithmConfig(float threshold) {
        this.threshold = threshold;
    }

    public float getThreshold() {
        return threshold;
    }

    public static class Builder {

        public float threshold;

        public Builder setThreshold(float threshold) {
            this.threshold = threshold;
            return this;
        }

        /**
         * A builder whose threshold was never set yields 0.0f, the default value of a float field.
         */
        public AlgorithmConfig build() {
            return new AlgorithmConfig(threshold);
        }

    }
}
