package com.meituan.android.paybase.config;

/**
 * Holds the provider through which the payment libraries read the host app's settings.
 */
public final class PayConfig {

    public static volatile PayProvider provider;

    private PayConfig() {
    }

    public static void setProvider(PayProvider payProvider) {
        provider = payProvider;
    }

    /**
     * The provider the host set, or null before it set one.
     */
    public static PayProvider getProvider() {
        return provider;
    }
}
