package com.sankuai.meituan.kernel.net;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * A request handed to the net factory to get a call factory for it.
 */
public abstract class NetRequest {

    /**
     * Whether an interrupted transfer of this request can be picked up where it stopped; no by
     * default.
     */
    public boolean supportsResume() {
        return false;
    }

    public boolean isReusable() {
        return false;
    }

    public boolean isPersistent() {
        return false;
    }

    public boolean isAsync() {
        return false;
    }

    /**
     * Extra interceptors for the client of this request; the OkHttp ones among them are added
     * after configure has run. None by default.
     */
    public Object[] getInterceptors() {
        return new Object[0];
    }

    /**
     * Sets up the OkHttp client built for this request; nothing by default.
     */
    public void configure(OkHttpClient.Builder builder) {
    }

    /**
     * Lets the request set up the OkHttp client built for it: its configure, then its OkHttp
     * interceptors.
     */
    public void injectBuilder(OkHttpClient.Builder builder) {
        configure(builder);
        Object[] interceptors = getInterceptors();
        if (interceptors != null) {
            for (Object interceptor : interceptors) {
                if (interceptor instanceof Interceptor) {
                    builder.addInterceptor((Interceptor) interceptor);
                }
            }
        }
    }

    /**
     * Whether the client built for this request gets the optional-header interceptor.
     */
    public boolean isOptionalInterceptorEnabled() {
        return false;
    }

    /**
     * Whether the client built for this request gets the risk signing interceptor.
     */
    public boolean isRiskInterceptorEnabled() {
        return false;
    }
}
