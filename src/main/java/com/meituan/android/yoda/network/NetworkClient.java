package com.meituan.android.yoda.network;

import android.content.Context;

import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.meituan.android.yoda.network.interceptor.UrlRewriteInterceptor;
import com.meituan.android.yoda.network.retrofit.BitmapGsonConverterFactory;
import com.meituan.android.yoda.network.retrofit.YodaApiRetrofitService;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.sankuai.meituan.kernel.net.NetRequest;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * The verification server's API on the host's network, against the server of the environment
 * that the host's net environment plugin names.
 */
public final class NetworkClient {

    public static final String HOST_RELEASE = "https://verify.example/";
    public static final String HOST_STAGE = "https://verify.stage.example/";
    public static final String HOST_TEST = "https://verify.test.example/";

    private static final NetworkClient INSTANCE = new NetworkClient();

    /**
     * The calls go through this factory: the host's network unless one is set.
     */
    private RawCall.RawCallFactory callFactory;
    private Context context;
    private YodaApiRetrofitService service;
    private String serviceHost;

    public static NetworkClient getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public synchronized YodaApiRetrofitService getService() {
        String host = getHost(YodaPlugins.getInstance().getNetEnv());
        if (service == null || !host.equals(serviceHost)) {
            if (callFactory == null) {
                callFactory = RetrofitCallFactorySingleton.getCallFactory(new NetRequest() {
                });
            }
            Retrofit.Builder builder = new Retrofit.Builder().baseUrl(host).callFactory(callFactory)
                    .addConverterFactory(BitmapGsonConverterFactory.getInstance());
            if (context != null) {
                builder.addInterceptor(new UrlRewriteInterceptor(context));
            }
            service = builder.build().create(YodaApiRetrofitService.class);
            serviceHost = host;
        }
        return service;
    }

    public synchronized void setCallFactory(RawCall.RawCallFactory factory) {
        callFactory = factory;
        service = null;
    }

    public static String getHost(int netEnv) {
        switch (netEnv) {
            case 2:
                return HOST_STAGE;
            case 3:
            case 5:
                return HOST_TEST;
            default:
                return HOST_RELEASE;
        }
    }
}
