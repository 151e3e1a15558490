package com.sankuai.meituan.kernel.net.msi.okhttp3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Marks the end of each MSI call's response in its metrics, for calls whose client records them.
 */
public class MsiInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        CallMetrics metrics = MsiEventListeners.get(chain.call());
        if (metrics != null && metrics.responseEnd == 0) {
            metrics.responseEnd = System.currentTimeMillis();
        }
        return response;
    }
}
