package com.meituan.android.common.metricx.bytehook;

/**
 * How the native hook library works: hooks applied by itself (AUTOMATIC) or only on request
 * (MANUAL).
 */
public class HookConfig {

    public enum Mode {
        AUTOMATIC,
        MANUAL
    }

    public final Mode mode;

    HookConfig(Builder builder) {
        this.mode = builder.mode;
    }

    public static class Builder {
        public Mode mode = Mode.AUTOMATIC;

        public Builder setMode(Mode mode) {
            this.mode = mode;
            return this;
        }

        public HookConfig build() {
            return new HookConfig(this);
        }
    }
}
