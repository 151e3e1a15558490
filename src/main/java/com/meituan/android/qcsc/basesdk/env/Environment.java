package com.meituan.android.qcsc.basesdk.env;

/**
 * The environments in the order that script containers see them (by ordinal).
 */
public enum Environment {
    DEV,
    TEST,
    STAGE,
    RELEASE;

    /**
     * The entry with the name of {@link AppEnvironment#getCurrent()}.
     */
    public static Environment getCurrent() {
        return valueOf(AppEnvironment.getCurrent().name());
    }

    public static Environment current() {
        return getCurrent();
    }
}
