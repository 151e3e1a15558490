/*
 * Builds Retrofit service objects by service class: each service class is mapped to a
 * RetrofitFactory class, and each factory class is instantiated once, given the stored context and
 * asked for one Retrofit. That Retrofit is cached per factory class and reused for every service
 * mapped to it. init should run before the first creation, since the factory receives the context
 * field. clearCache drops cached Retrofit objects so the next request rebuilds them, while
 * registrations stay.
 */
package com.meituan.android.qcsc.network;

import android.content.Context;

import com.meituan.android.qcsc.network.factory.RetrofitFactory;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.util.HashMap;
import java.util.Map;

public class ApiManager {
    /**
     * The first registration for a service class wins; later ones are ignored by registerFactory.
     */
    public Map<Class, Class<? extends RetrofitFactory>> factoryTypes;

    public Map<Class<? extends RetrofitFactory>, Retrofit> retrofits;

    public Context context;

    public static ApiManager getInstance() {
        return ApiManagerHolder.getInstance();
    }

    public ApiManager() {
        factoryTypes = new HashMap<>();
        retrofits = new HashMap<>();
    }

    public void init(Context context) {
        // Keeping the application context, not the caller's, avoids holding an activity.
        this.context = context.getApplicationContext();
    }

    public void registerFactory(Class type, Class<? extends RetrofitFactory> factory) {
        if (!factoryTypes.containsKey(type)) {
            factoryTypes.put(type, factory);
        }
    }

    /**
     * Returns null when the service class was never registered, rather than failing.
     */
    public synchronized <T> T getApi(Class<T> type) {
        Class factory = factoryTypes.get(type);
        if (factory == null) {
            return null;
        }
        return (T) createApi(type, factory);
    }

    /**
     * 使用单例模式加载，让静态类持有，保证单例模式在进程中只被加载和初始化一次
     */
    public static class ApiManagerHolder {
        public static ApiManager instance = new ApiManager();

        public static ApiManager getInstance() {
            return instance;
        }
    }

    public synchronized <T, R extends RetrofitFactory> T createApi(Class<T> type,
                                                                   Class<R> factory) {
        try {
            if (!retrofits.containsKey(factory)) {
                // newInstance needs the factory class to have an accessible no-argument
                // constructor; a failure here lands in the catch below.
                RetrofitFactory retrofitFactory = factory.newInstance();
                retrofitFactory.attachContext(context);
                retrofits.put(factory, retrofitFactory.createRetrofit());
            }

            return retrofits.get(factory).create(type);
        } catch (Exception e) {
            ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.network.Api",
                    "com.meituan.android.qcsc.network.Api.get(java.lang.Class,java.lang.Class)");
            throw new RuntimeException("Failed to create Retrofit object!", e);
        }
    }

    /**
     * 清空缓存
     */
    public synchronized void clearCache() {
        retrofits.clear();
    }

    /**
     * Registers the factory of the service type and makes the service.
     */
    public synchronized <T, R extends RetrofitFactory> T create(Class<T> type, Class<R> factory) {
        registerFactory(type, factory);
        return createApi(type, factory);
    }
}
