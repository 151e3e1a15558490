/*
 * Answers a request with a locally built 429 when its key has a recorded time inside the window.
 * Otherwise it passes the request to the next limiter, or to chain.a when none is linked. It then
 * hands the key, response code and timestamp map to the logger.
 */
package com.sankuai.netlimiter.retrofitlimitation;

import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.b0;
import com.sankuai.meituan.retrofit2.raw.InterceptorResponse;
import com.sankuai.netlimiter.common.NetLimiterConstants;
import com.sankuai.netlimiter.logger.NetLimitLogger;
import com.sankuai.netlimiter.utils.Http429Responses;
import com.sankuai.netlimiter.utils.RequestKeys;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CachedRetrofitLimiter extends AbstractRetrofitLimiter {
	/**
	 * Map 的 key 是 host 加 path，value 是记录的时间戳
	 */
	public Map<String, Long> lastRequestTimes;

	public CachedRetrofitLimiter() {
		super();
		lastRequestTimes = new ConcurrentHashMap<>();
	}

	@Override
	public InterceptorResponse intercept(b0.a chain, Request request) throws IOException {
		String key = RequestKeys.retrofitRequestKey(request);
		Long lastTime = lastRequestTimes.get(key);
		// 时间窗口内直接返回 429
		if (lastTime != null && System.currentTimeMillis() - lastTime < NetLimiterConstants.oneMinuteMillis) {
			NetLimitLogger.reportLimit(getName(), key);
			return Http429Responses.tooManyRequestsResponse(request);
		}
		InterceptorResponse response;
		if (target != null) {
			response = target.intercept(chain, request);
		} else {
			response = chain.a(request);
		}
		// This class never puts entries into lastRequestTimes itself, so entries come only through
		// this logger call or other code holding the public map.
		NetLimitLogger.logResponse(key, response.code(), getName(), lastRequestTimes);
		return response;
	}

	@Override
	public void clearCache() {
		lastRequestTimes.clear();
	}
}
