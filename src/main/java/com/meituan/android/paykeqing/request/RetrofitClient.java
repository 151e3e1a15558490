/*
 * Builds the single Retrofit instance used for this SDK's requests. The instance is created
 * lazily, on first access to InstanceHolder through getRetrofit(). Its constructor wires in the
 * base URL, a call factory chosen once by createCallFactory, SerializeConverterFactory for JSON
 * conversion, and PayBaseInterceptor followed by JsonContentTypeInterceptor.
 */
package com.meituan.android.paykeqing.request;

import android.support.annotation.NonNull;

import com.dianping.nvnetwork.NVGlobal;
import com.meituan.android.paybase.net.cat.CatMonitorInterceptor;
import com.meituan.android.paybase.net.cat.NetExceptionCatMonitorInterceptor;
import com.meituan.android.paybase.net.interceptor.PayBaseInterceptor;
import com.meituan.android.paykeqing.PayKeqingSdk;
import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.okhttp3.DebugInterceptor;
import com.sankuai.meituan.kernel.net.NetRequest;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class RetrofitClient {
    public static final String BASE_URL = "https://portal.example";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned once in the constructor. getRetrofit returns it without rebuilding.
     */
    public volatile Retrofit retrofit;

    /**
     * Holder idiom: the JVM initializes this class, and so builds INSTANCE, exactly once on first
     * use, without explicit locking.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final RetrofitClient INSTANCE = new RetrofitClient();

        public static RetrofitClient getInstance() {
            return INSTANCE;
        }
    }

    public static RawCall.RawCallFactory createCallFactory() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10128417)) {
            return (RawCall.RawCallFactory) PatchProxy.accessDispatch(args, null, redirect, 10128417);
        } else if (NVGlobal.isInit()) {
            return RetrofitCallFactorySingleton.getCallFactory(new NetRequest() {

                public boolean isDebug() {
                    return PayKeqingSdk.isDebugEnabled();
                }

                public boolean useNvNetwork() {
                    return true;
                }
            });
        } else {
            return RetrofitCallFactorySingleton.getCallFactory(new NetRequest() {

                @Override
                public void configure(@NonNull OkHttpClient.Builder builder) {
                    // Without NV network, OkHttp gets 30-second connect, write and read timeouts
                    // and the two monitoring interceptors, added in that order.
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    builder.connectTimeout(30, timeUnit).writeTimeout(30, timeUnit).readTimeout(30, timeUnit).addInterceptor(new NetExceptionCatMonitorInterceptor()).addInterceptor(new CatMonitorInterceptor());
                    // DebugInterceptor is added only when SDK debug is enabled at the time
                    // configure runs.
                    if (PayKeqingSdk.isDebugEnabled()) {
                        builder.addInterceptor(new DebugInterceptor());
                    }
                }
            });
        }
    }

    public static String getBaseUrl() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, null, redirect, 14411737) ? (String) PatchProxy.accessDispatch(args, null, redirect, 14411737) : BASE_URL;
    }

    public static Retrofit getRetrofit() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, null, redirect, 10706207) ? (Retrofit) PatchProxy.accessDispatch(args, null, redirect, 10706207) : InstanceHolder.getInstance().retrofit;
    }

    public RetrofitClient() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11230800)) {
            PatchProxy.accessDispatch(args, this, redirect, 11230800);
            return;
        }
        // Only SerializeConverterFactory is registered. All request and response conversion
        // therefore goes through the shared GsonProvider2 Gson, or through StringResponseConverter
        // for String results.
        this.retrofit = new Retrofit.Builder().baseUrl(getBaseUrl()).callFactory(createCallFactory()).addConverterFactory(new SerializeConverterFactory()).addInterceptor(new PayBaseInterceptor()).addInterceptor(new JsonContentTypeInterceptor()).build();
    }
}
