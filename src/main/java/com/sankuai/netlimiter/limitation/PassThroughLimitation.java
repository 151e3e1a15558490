/*
 * Does no limiting itself and acts as the chain's entry point.
 */
package com.sankuai.netlimiter.limitation;

import com.sankuai.netlimiter.NetLimiter;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 没有流控逻辑的一个相当于代理流控：开启流控时交给下一个流控处理，否则直接执行请求
 *
 */
public class PassThroughLimitation extends BaseLimitation {
    @Override
    public Response execute(Interceptor.Chain chain, Request request) throws IOException {
        // With limiting off or nothing bound, the request skips all limiters.
        if (NetLimiter.isLimitEnabled() && target != null) {
            return target.execute(chain, request);
        }

        return chain.proceed(request);
    }

    /**
     * Has no state of its own, so there is nothing to reset.
     */
    @Override
    public void clear() {

    }
}
