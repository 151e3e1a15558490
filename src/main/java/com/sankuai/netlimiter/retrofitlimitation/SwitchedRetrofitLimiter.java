/*
 * Acts as an on/off gate. With limiting enabled and a next limiter linked, it delegates to that
 * limiter; otherwise every downstream limiter is bypassed and the request goes straight to
 * chain.a.
 */
package com.sankuai.netlimiter.retrofitlimitation;

import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.b0;
import com.sankuai.meituan.retrofit2.raw.InterceptorResponse;
import com.sankuai.netlimiter.NetLimiter;

import java.io.IOException;

public class SwitchedRetrofitLimiter extends AbstractRetrofitLimiter {
	@Override
	public InterceptorResponse intercept(final b0.a chain, final Request request) throws IOException {
		if (NetLimiter.isLimitEnabled() && target != null) {
			return target.intercept(chain, request);
		}
		return chain.a(request);
	}

	@Override
	public void clearCache() {
		//NO-OP
	}
}
