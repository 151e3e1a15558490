/*
 * Builds pay services whose method calls are sent as soon as they are made. A single shared
 * Retrofit is built lazily on the provider's host. Each service is wrapped in a dynamic proxy that
 * makes the real Call, enqueues it and returns it. The Call that comes back has therefore already
 * been enqueued. For every sent request the callback gets onStartLoading, then either onSuccess or
 * onError, then onStopLoading, all under the request code given to create.
 */
package com.meituan.android.paycommon.lib.retrofit;

import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.net.interceptor.PayNetInterceptor;
import com.meituan.android.singleton.CallFactorySingleton;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.b;

import java.io.IOException;
import java.lang.reflect.Proxy;

/**
 * Makes the pay services: each call of a service method is sent at once to the pay host, and its
 * stages go to the callback under the request code given with the service (on the main thread).
 */
public final class PayRequestFactory {

    private static final PayRequestFactory INSTANCE = new PayRequestFactory();

    /**
     * Volatile, so the double-checked build below hands other threads a fully built instance. The
     * host is read only once, at the first build.
     */
    private volatile Retrofit retrofit;

    public static PayRequestFactory getInstance() {
        return INSTANCE;
    }

    public Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (this) {
                if (retrofit == null) {
                    retrofit = new Retrofit.Builder()
                            .baseUrl(PayConfig.getProvider().getHost())
                            .callFactory(CallFactorySingleton.getInstance("oknv"))
                            .addConverterFactory(b.d())
                            .addInterceptor(new PayNetInterceptor())
                            .build();
                }
            }
        }
        return retrofit;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service, final PayRequestCallback callback, final int requestCode) {
        final T target = getRetrofit().create(service);
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            // Object methods such as toString and equals go to the real service and send nothing.
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(target, args);
            }
            Object result = method.invoke(target, args);
            // A method that does not return a Call is passed through unsent.
            if (result instanceof Call) {
                send((Call<Object>) result, callback, requestCode);
            }
            return result;
        });
    }

    private static void send(Call<Object> call, final PayRequestCallback callback, final int requestCode) {
        // With a null callback the request is still sent, but no stage is reported.
        if (callback != null) {
            callback.onStartLoading(requestCode);
        }
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> c, Response<Object> response) {
                if (callback == null) {
                    return;
                }
                // Only a successful response with a body counts. For example, a 500 reply reaches
                // onError as an IOException reading "pay request failed: 500" followed by the
                // response message.
                if (response != null && response.isSuccessful() && response.body() != null) {
                    callback.onSuccess(requestCode, response.body());
                } else {
                    callback.onError(requestCode, new IOException("pay request failed: "
                            + (response == null ? "no response" : response.code() + " " + response.message())));
                }
                // Runs after either branch, so a listener such as PayListFragment can hide its
                // progress whatever the outcome.
                callback.onStopLoading(requestCode);
            }

            @Override
            public void onFailure(Call<Object> c, Throwable t) {
                if (callback == null) {
                    return;
                }
                // A Throwable that is not an Exception is wrapped, so the callback always receives
                // an Exception.
                callback.onError(requestCode, t instanceof Exception ? (Exception) t : new Exception(t));
                callback.onStopLoading(requestCode);
            }
        });
    }
}
