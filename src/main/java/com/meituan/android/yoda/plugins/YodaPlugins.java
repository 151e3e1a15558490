package com.meituan.android.yoda.plugins;

/**
 * The providers the host app plugs into the verification SDK.
 */
public class YodaPlugins {

    public static final int NET_ENV_RELEASE = 1;

    private static final YodaPlugins INSTANCE = new YodaPlugins();

    private NetEnvProvider netEnvProvider;

    private FingerprintProvider fingerprintProvider;

    public static YodaPlugins getInstance() {
        return INSTANCE;
    }

    public synchronized void setNetEnvProvider(NetEnvProvider provider) {
        this.netEnvProvider = provider;
    }

    public synchronized NetEnvProvider getNetEnvProvider() {
        return netEnvProvider;
    }

    public synchronized void setFingerprintProvider(FingerprintProvider provider) {
        this.fingerprintProvider = provider;
    }

    /**
     * The environment the provider names, release when none is set.
     */
    public int getNetEnv() {
        NetEnvProvider provider = getNetEnvProvider();
        return provider == null ? NET_ENV_RELEASE : provider.getNetEnv();
    }
}
