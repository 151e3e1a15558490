package com.sankuai.netlimiter.interceptor;

import com.sankuai.netlimiter.limitation.BaseLimitation;
import com.sankuai.netlimiter.limitation.PassThroughLimitation;
import com.sankuai.netlimiter.limitation.RateLimitInterceptor;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The rate limiter of OkHttp clients, one shared instance per name: while limiting is enabled a
 * request answered 429 is blocked for a minute, otherwise requests pass through.
 */
public class OkHttpLimitInterceptor implements Interceptor {

    public static final Map<String, OkHttpLimitInterceptor> instances = new ConcurrentHashMap<>();

    public final String name;
    public final BaseLimitation limitation;

    public OkHttpLimitInterceptor(String name) {
        this.name = name;
        this.limitation = new PassThroughLimitation();
        this.limitation.bind(new RateLimitInterceptor());
    }

    public static synchronized OkHttpLimitInterceptor getInstance(String name) {
        OkHttpLimitInterceptor interceptor = instances.get(name);
        if (interceptor == null) {
            interceptor = new OkHttpLimitInterceptor(name);
            instances.put(name, interceptor);
        }
        return interceptor;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return limitation.execute(chain, chain.request());
    }
}
