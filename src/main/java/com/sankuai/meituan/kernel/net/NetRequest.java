package com.sankuai.meituan.kernel.net;

import okhttp3.OkHttpClient;

/**
 * A request handed to the net factory to get a call factory for it.
 */
public abstract class NetRequest {

    /**
     * Whether an interrupted transfer of this request can be picked up where it stopped.
     */
    public abstract boolean supportsResume();

    /**
     * Lets the request set up the OkHttp client built for it; nothing by default.
     */
    public void injectBuilder(OkHttpClient.Builder builder) {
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
