package com.meituan.android.qcsc.basesdk.env;

/**
 * The server environment the app talks to. RELEASE until a debug switch picks another one.
 */
public enum AppEnvironment {
    DEV(1001),
    TEST(1002),
    STAGE(1003),
    RELEASE(1000);

    public static volatile AppEnvironment current = RELEASE;

    public final int envId;

    AppEnvironment(int envId) {
        this.envId = envId;
    }

    public int getEnvId() {
        return envId;
    }

    public static AppEnvironment fromEnvId(int envId) {
        for (AppEnvironment environment : values()) {
            if (environment.envId == envId) {
                return environment;
            }
        }
        return RELEASE;
    }

    public static void setCurrent(AppEnvironment environment) {
        current = environment == null ? RELEASE : environment;
    }

    public static AppEnvironment getCurrent() {
        return current;
    }

    public static AppEnvironment current() {
        return current;
    }

    public static AppEnvironment getCurrentEnv() {
        return current;
    }

    public static AppEnvironment getEnv() {
        return current;
    }
}
