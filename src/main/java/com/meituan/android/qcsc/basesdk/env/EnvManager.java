package com.meituan.android.qcsc.basesdk.env;

/**
 * Holds the host app's {@link EnvConfig}; the application sets it with {@link #init} at start.
 */
public class EnvManager {

    public static final EnvManager INSTANCE = new EnvManager();

    public static volatile EnvConfig envConfig;

    public static void init(EnvConfig config) {
        envConfig = config;
    }

    public static EnvManager getInstance() {
        return INSTANCE;
    }

    public static EnvConfig getEnvConfig() {
        return envConfig;
    }

    /**
     * The current environment in the order the script containers know.
     */
    public static Environment get() {
        return Environment.getCurrent();
    }

    public static AppEnvironment getEnvironment() {
        return AppEnvironment.getCurrent();
    }

    /**
     * True when the business runs as a channel inside the host app.
     */
    public boolean isChannel() {
        return envConfig != null && envConfig.isImeituan();
    }

    public boolean isPrimaryChannel() {
        return !isChannel();
    }
}
