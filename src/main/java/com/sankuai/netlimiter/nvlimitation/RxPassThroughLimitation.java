/*
 * Rx entry point of the chain. It forwards to the bound next limitation while limiting is enabled
 * and otherwise proceeds down the interceptor chain directly.
 */
package com.sankuai.netlimiter.nvlimitation;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.sankuai.netlimiter.NetLimiter;

import java.io.IOException;

import rx.Observable;

public class RxPassThroughLimitation extends BaseRxLimitation {
    @Override
    public Observable<Response> execute(RxInterceptor.Chain chain, Request request) {
        try {
            if (NetLimiter.isLimitEnabled() && target != null) {
                return target.execute(chain, request);
            } else {
                return chain.proceed(request);
            }
        } catch (IOException e) {
            // If the next limitation throws IOException, the request proceeds without limiting, so
            // the exception never reaches the caller.
            return chain.proceed(request);
        }
    }

    @Override
    public void clear() {

    }
}
