package com.meituan.android.paybase.config;

import android.content.Context;

import com.meituan.android.paybase.downgrading.PayCashierHornConfig;

/**
 * The pay library's configuration: the host's provider and the application context. Until the
 * host configures it, a default provider answers.
 */
public class PayConfig {

    public static Context context;
    public static PayProvider provider = new PayProvider();
    public static UserLockExceptionHandler exceptionHandler;

    public static void config(Context context, PayProvider provider) {
        PayConfig.context = context == null ? null : context.getApplicationContext();
        if (provider != null) {
            PayConfig.provider = provider;
        }
    }

    public static void setProvider(PayProvider payProvider) {
        provider = payProvider == null ? new PayProvider() : payProvider;
    }

    public static PayProvider getProvider() {
        return provider;
    }

    public static PayProvider getInstance() {
        return provider;
    }

    public static Context getContext() {
        return context != null ? context : provider.getApplicationContext();
    }

    /**
     * Asks for the cashier's downgrade switches.
     */
    public static void fetchDowngradeData() {
        PayCashierHornConfig.getInstance().fetch();
    }

    /**
     * Who is told when the server says the user's account is locked; null until the host sets one.
     */
    public static UserLockExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }
}
