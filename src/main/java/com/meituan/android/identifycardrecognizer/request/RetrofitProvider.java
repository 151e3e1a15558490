/*
 * Builds and caches two process-wide Retrofit instances for the host given by PayConfig's
 * provider. One has EncryptConverterFactory created with true and an added EncryptInterceptor that
 * reads its uuid through UuidProvider. The other has the factory created with false and no
 * EncryptInterceptor. Both use the same TimeoutCallFactory singleton and the same three pay
 * interceptors in the same order. getUuid2 is what UuidProvider calls, so the encrypted instance
 * reads the provider's uuid through this class. Each instance is built on its first request, so
 * PayConfig's provider has to be ready before either getter runs.
 */
package com.meituan.android.identifycardrecognizer.request;

import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.encrypt.EncryptConverterFactory;
import com.meituan.android.paybase.encrypt.EncryptInterceptor;
import com.meituan.android.paybase.net.NetworkClientFactory;
import com.meituan.android.paybase.net.interceptor.PayHeaderInterceptor;
import com.meituan.android.paybase.net.interceptor.PayNetInterceptor;
import com.meituan.android.paybase.net.interceptor.PayParamsInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawCall.RawCallFactory;

public final class RetrofitProvider {
    /**
     * Both instance fields are volatile for double-checked locking and share the class lock, so
     * building one instance blocks building the other.
     */
    public static volatile Retrofit encryptedRetrofit;

    public static volatile Retrofit plainRetrofit;

    public static ChangeQuickRedirect changeQuickRedirect;

    // 带加密
    public static Retrofit getEncryptedRetrofit() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2680984)) {
            return (Retrofit) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2680984);
        }
        // Host and application context are read only at first build. Later changes in PayConfig's
        // provider do not reach an instance that is already cached.
        if (encryptedRetrofit == null) {
            synchronized (RetrofitProvider.class) {
                // Double Check
                if (encryptedRetrofit == null) {
                    // Registration order is params, header, net, then encrypt. The plain instance
                    // keeps the same first three, so the two instances differ only in the
                    // converter flag and the extra EncryptInterceptor.
                    encryptedRetrofit = new Retrofit.Builder()
                            .baseUrl(PayConfig.getProvider().getHost())
                            .callFactory(TimeoutCallFactory.getInstance())
                            .addConverterFactory(new EncryptConverterFactory(PayConfig.getProvider().getApplicationContext(), true))
                            .addInterceptor(new PayParamsInterceptor())
                            .addInterceptor(new PayHeaderInterceptor())
                            .addInterceptor(new PayNetInterceptor())
                            .addInterceptor(new EncryptInterceptor(PayConfig.getProvider().getApplicationContext(), UuidProvider.getInstance()))
                            .build();
                }
            }
        }
        return encryptedRetrofit;
    }

    // 不带加密
    public static Retrofit getPlainRetrofit() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14621015)) {
            return (Retrofit) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14621015);
        }
        // Same double-checked pattern as the encrypted getter. Both instances can exist at once,
        // each with its own converter and interceptors but with one shared call factory.
        if (plainRetrofit == null) {
            synchronized (RetrofitProvider.class) {
                if (plainRetrofit == null) {
                    plainRetrofit = new Retrofit.Builder()
                            .baseUrl(PayConfig.getProvider().getHost())
                            .callFactory(TimeoutCallFactory.getInstance())
                            .addConverterFactory(new EncryptConverterFactory(PayConfig.getProvider().getApplicationContext(), false))
                            .addInterceptor(new PayParamsInterceptor())
                            .addInterceptor(new PayHeaderInterceptor())
                            .addInterceptor(new PayNetInterceptor())
                            .build();
                }
            }
        }
        return plainRetrofit;
    }

    /**
     * Reads the provider's uuid on every call rather than caching it, so a changed uuid reaches
     * the next encrypted request.
     */
    public static String getUuid2() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2902241)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2902241);
        }
        return PayConfig.getProvider().getUuid();
    }

    /**
     * Adapts the client returned by NetworkClientFactory to RawCallFactory by plain delegation. It
     * is kept as a singleton so both Retrofit instances reuse one client.
     */
    public static class TimeoutCallFactory implements RawCallFactory {

        public static ChangeQuickRedirect changeQuickRedirect;

        public RawCallFactory delegate;

        public static volatile TimeoutCallFactory instance;

        public TimeoutCallFactory() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10505181)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10505181);
            } else {
                // 60 is passed to the factory as the client's timeout value, together with the
                // application context from PayConfig.
                delegate = NetworkClientFactory.createOkHttpClient(60, PayConfig.getProvider().getApplicationContext());
            }
        }

        public static TimeoutCallFactory getInstance() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 16444155)) {
                return (TimeoutCallFactory) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 16444155);
            }
            // Same double-checked locking as the outer getters, but on this class's own lock.
            if (instance == null) {
                synchronized (TimeoutCallFactory.class) {
                    if (instance == null) {
                        instance = new TimeoutCallFactory();
                    }
                }
            }
            return instance;
        }

        @Override
        public RawCall get(Request request) {
            if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 8927694)) {
                return (RawCall) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 8927694);
            }
            // Each request goes straight to the shared client; no per-request setting is applied
            // here.
            return delegate.get(request);
        }
    }
}
