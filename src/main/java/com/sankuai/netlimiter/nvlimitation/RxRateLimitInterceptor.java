/*
 * Rx counterpart of the OkHttp rate limiter. A key with a 429 seen less than oneMinuteMillis ago
 * gets a synthetic 429 Observable at once. Otherwise the call is passed on and each response is
 * inspected through map. The map update runs only when the Observable emits, so nothing is
 * recorded until it is subscribed and yields a response.
 */
package com.sankuai.netlimiter.nvlimitation;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.sankuai.netlimiter.common.NetLimiterConstants;
import com.sankuai.netlimiter.logger.NetLimitLogger;
import com.sankuai.netlimiter.utils.Http429Responses;
import com.sankuai.netlimiter.utils.RequestKeys;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.functions.Func1;

/**
 * 带有流控的interceptor。同样的一个请求在限流时长之内，如果被限流了。则阻止这个请求继续进行。直接返回模拟的http 429回包
 *
 */
public class RxRateLimitInterceptor extends BaseRxLimitation {

    public Map<String, Long> lastRequestTimes;

    public RxRateLimitInterceptor() {
        lastRequestTimes = new ConcurrentHashMap<>();
    }

    @Override
    public Observable<Response> execute(RxInterceptor.Chain chain, Request request) throws IOException {
        // final so the anonymous Func1 below can capture it.
        final String key = RequestKeys.dianpingRequestKey(request);
        Long lastRequestTime = lastRequestTimes.get(key);

        // Same window test as the OkHttp version: a 429 at time T blocks until T +
        // oneMinuteMillis.
        if (null != lastRequestTime && System.currentTimeMillis() - lastRequestTime < NetLimiterConstants.oneMinuteMillis) {
            NetLimitLogger.reportLimit(getName(), key);
            return Http429Responses.tooManyRequestsObservable(request);
        }
        Observable observable = target != null ? target.execute(chain, request) : chain.proceed(request);
        // Each emitted response passes through unchanged after logResponse updates
        // lastRequestTimes; an error emission skips this step.
        return observable.map(new Func1<Response, Response>() {
            @Override
            public Response call(Response response) {
                NetLimitLogger.logResponse(key, response.statusCode(), getName(), lastRequestTimes);
                return response;
            }
        });
    }

    @Override
    public void clear() {
        lastRequestTimes.clear();
    }
}
