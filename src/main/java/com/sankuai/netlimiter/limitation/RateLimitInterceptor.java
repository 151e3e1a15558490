/*
 * Blocks a repeated OkHttp request for a time window after it last got a 429. Each request is
 * turned into a key. A recent entry for that key in lastRequestTimes yields a synthetic 429 and a
 * report. Otherwise the request goes on, and NetLimitLogger updates the map from the real response
 * code.
 */
package com.sankuai.netlimiter.limitation;

import com.sankuai.netlimiter.common.NetLimiterConstants;
import com.sankuai.netlimiter.logger.NetLimitLogger;
import com.sankuai.netlimiter.utils.Http429Responses;
import com.sankuai.netlimiter.utils.RequestKeys;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 带有流控的interceptor。同样的一个请求在限流时长之内，如果被限流了。则阻止这个请求继续进行。直接返回模拟的http 429回包
 *
 */
public class RateLimitInterceptor extends BaseLimitation {

    /**
     * Maps a key to the time of the last 429 seen for it; written and removed by
     * NetLimitLogger.logResponse and emptied by clear.
     */
    public Map<String, Long> lastRequestTimes;

    public RateLimitInterceptor() {
        lastRequestTimes = new ConcurrentHashMap<>();
    }

    @Override
    public Response execute(Interceptor.Chain chain, Request request) throws IOException {
        String key = RequestKeys.okhttpRequestKey(request);
        Long lastRequestTime = lastRequestTimes.get(key);

        // A 429 stored at time T blocks the key until T + oneMinuteMillis; at exactly that moment
        // the strict < lets the request through again.
        if (null != lastRequestTime && System.currentTimeMillis() - lastRequestTime < NetLimiterConstants.oneMinuteMillis) {
            NetLimitLogger.reportLimit(getName(), key);
            return Http429Responses.tooManyRequestsOkHttpResponse(request);
        }

        // Goes to the next limitation if one is bound, else to the real network call.
        Response response = this.target != null ? target.execute(chain, request) : chain.proceed(request);
        NetLimitLogger.logResponse(key, response.code(), getName(), lastRequestTimes);
        return response;
    }

    @Override
    public void clear() {
        lastRequestTimes.clear();
    }
}
