package com.sankuai.xm.network.net.http;

import com.sankuai.xm.network.net.NetResponse;

/**
 * One link of an HttpCall's chain: it either answers the request itself or hands it on with
 * chain.proceed.
 */
public interface HttpInterceptor {

    NetResponse intercept(InterceptorChain chain) throws Exception;
}
