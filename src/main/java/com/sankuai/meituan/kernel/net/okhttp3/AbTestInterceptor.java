/*
 * The strategies are read again for each request, so a change applies to the next request.
 */
package com.sankuai.meituan.kernel.net.okhttp3;

import com.sankuai.meituan.kernel.net.base.NetInfo;
import com.sankuai.meituan.kernel.net.singleton.ArenaAbTestConfig;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the AB test strategies the app runs with each request, as "key:strategy" pairs joined by
 * commas; nothing is added while there are none.
 */
public class AbTestInterceptor implements Interceptor {

    public static final String HEADER = "M-AB-Strategies";

    public final ArenaAbTestConfig config;
    public final NetInfo info;

    public AbTestInterceptor(ArenaAbTestConfig config, NetInfo info) {
        this.config = config;
        this.info = info;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The strategies come as a copy sorted by key, so the pairs always appear in key order.
        Map<String, String> strategies = config.getStrategies();
        // A header the caller already set is kept unchanged.
        if (!strategies.isEmpty() && request.header(HEADER) == null) {
            StringBuilder value = new StringBuilder();
            for (Map.Entry<String, String> entry : strategies.entrySet()) {
                if (value.length() > 0) {
                    value.append(',');
                }
                // For example, strategies {a=1, b=2} give "a:1,b:2", with the comma only between
                // pairs.
                value.append(entry.getKey()).append(':').append(entry.getValue());
            }
            request = request.newBuilder().header(HEADER, value.toString()).build();
        }
        return chain.proceed(request);
    }
}
