/*
 * Builds the account API service on demand: create reads the network provider registered with the
 * plugin manager and picks the base URL from the provider's environment number through getHost. It
 * then wires in the provider's call factory, RxJava call adapting and Gson conversion. The
 * singleton keeps no state, so each create call builds a new Retrofit from the provider's current
 * settings.
 */
package com.meituan.passport.api;

import com.meituan.passport.plugins.NetworkProvider;
import com.meituan.passport.plugins.PluginManager;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the account service on the host app's call factory, against the server of the
 * environment the network provider names.
 */
public class AccountApiFactory {

    public static final String HOST_RELEASE = "https://passport.example/";
    public static final String HOST_STAGE = "https://passport.stage.example/";
    public static final String HOST_DEV = "https://passport.dev.example/";

    private static final AccountApiFactory INSTANCE = new AccountApiFactory();

    public static AccountApiFactory getInstance() {
        return INSTANCE;
    }

    public AccountApi create() {
        NetworkProvider provider = PluginManager.getInstance().getNetworkProvider();
        // The provider must be registered before any request is made. Without it there is no call
        // factory or environment, so this fails at once instead of building a client with
        // defaults.
        if (provider == null) {
            throw new IllegalStateException("passport NetworkProvider is not set");
        }
        return new Retrofit.Builder()
                .baseUrl(getHost(provider.getNetEnv()))
                .callFactory(provider.getCallFactory())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(AccountApi.class);
    }

    /**
     * Any number other than 2 or 3 falls to the release host; for example, 0 or 1 gives
     * HOST_RELEASE, while 3 gives HOST_DEV.
     */
    public static String getHost(int netEnv) {
        switch (netEnv) {
            case 2:
                return HOST_STAGE;
            case 3:
                return HOST_DEV;
            default:
                return HOST_RELEASE;
        }
    }
}
