package com.meituan.android.paycommon.lib.retrofit;

import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.net.cat.CatMonitorUtils;
import com.meituan.android.paybase.net.interceptor.PayNetInterceptor;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.singleton.CallFactorySingleton;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.Converter;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;

/**
 * Makes the pay services: each call of a service method is sent at once to the pay host, and its
 * stages go to the callback under the request code given with the service (on the main thread).
 * An answer {"status":"fail","error":{"code":..,"message":..,"level":..}} reaches onError as a
 * PayException with its code, message and level.
 */
public final class PayRequestFactory {

    private static final PayRequestFactory INSTANCE = new PayRequestFactory();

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
                            .addConverterFactory(new PayConverterFactory())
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
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(target, args);
            }
            Object result = method.invoke(target, args);
            if (result instanceof Call) {
                send((Call<Object>) result, callback, requestCode);
            }
            return result;
        });
    }

    private static void send(Call<Object> call, final PayRequestCallback callback, final int requestCode) {
        if (callback != null) {
            callback.onStartLoading(requestCode);
        }
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> c, Response<Object> response) {
                if (callback == null) {
                    return;
                }
                if (response != null && response.isSuccessful() && response.body() != null) {
                    callback.onSuccess(requestCode, response.body());
                } else {
                    PayException failure = response == null || response.errorBody() == null ? null
                            : failureOf(response.errorBody().string());
                    callback.onError(requestCode, failure != null ? failure : new IOException("pay request failed: "
                            + (response == null ? "no response" : response.code() + " " + response.message())));
                }
                callback.onStopLoading(requestCode);
            }

            @Override
            public void onFailure(Call<Object> c, Throwable t) {
                if (callback == null) {
                    return;
                }
                if (t.getCause() instanceof PayException) {
                    callback.onError(requestCode, (PayException) t.getCause());
                } else {
                    callback.onError(requestCode, t instanceof Exception ? (Exception) t : new Exception(t));
                }
                callback.onStopLoading(requestCode);
            }
        });
    }

    /**
     * The failure that an answer of the pay host carries; null for any other answer.
     */
    static PayException failureOf(String body) {
        try {
            JSONObject answer = new JSONObject(body);
            JSONObject error = answer.optJSONObject(CatMonitorUtils.JSON_ERROR_KEY);
            if (!CatMonitorUtils.STATUS_FAIL.equals(answer.optString(CatMonitorUtils.JSON_STATUS_KEY)) || error == null) {
                return null;
            }
            int code = error.optInt(CatMonitorUtils.JSON_CODE_KEY);
            return new PayException(code, error.optString("message"), error.optInt("level"), String.valueOf(code), null);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Gson's converters, whose answers are first checked for a failure: a failure ends the call
     * (onFailure) with the PayException as the cause of its IOException.
     */
    private static final class PayConverterFactory extends Converter.Factory {
        private final GsonConverterFactory gson = GsonConverterFactory.create();

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            return gson.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            final Converter<ResponseBody, ?> converter = gson.responseBodyConverter(type, annotations, retrofit);
            return value -> {
                byte[] bytes = value.bytes();
                PayException failure = failureOf(new String(bytes, ResponseBody.charset(value.contentType())));
                if (failure != null) {
                    throw new IOException(failure);
                }
                return converter.convert(ResponseBody.create(value.contentType(), bytes));
            };
        }
    }
}
