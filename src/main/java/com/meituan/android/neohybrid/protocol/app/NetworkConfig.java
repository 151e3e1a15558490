package com.meituan.android.neohybrid.protocol.app;

import com.sankuai.meituan.retrofit2.b0;

import java.util.List;

/**
 * Network setup supplied by the host app.
 */
public interface NetworkConfig {

    /**
     * @return env host
     */
    String getHost();

    /**
     * @return interceptors to process request or response
     */
    List<b0> getInterceptors();

    /**
     * @return callFactory to create real call
     */
    com.sankuai.meituan.retrofit2.raw.TransportCall.Factory getCallFactory();
}
