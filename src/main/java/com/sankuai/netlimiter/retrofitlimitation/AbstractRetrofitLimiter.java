/*
 * Base for Retrofit-side limiters that form a chain: each instance registers itself with
 * NetLimiter when constructed, and setNext stores the next limiter in target, which intercept may
 * delegate to.
 */
package com.sankuai.netlimiter.retrofitlimitation;

import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.b0;
import com.sankuai.meituan.retrofit2.raw.InterceptorResponse;
import com.sankuai.netlimiter.NetLimiter;
import com.sankuai.netlimiter.common.AbstractLimitation;

import java.io.IOException;

public abstract class AbstractRetrofitLimiter extends AbstractLimitation<AbstractRetrofitLimiter, b0.a, Request, InterceptorResponse> {

	public AbstractRetrofitLimiter() {
		// This runs before any subclass constructor body, so subclass fields are still unset at
		// the moment of registration.
		NetLimiter.addRetrofitLimitation(this);
	}

	@Override
	public abstract InterceptorResponse intercept(b0.a chain, Request request) throws IOException;

	public abstract void clearCache();

	@Override
	public void setNext(AbstractRetrofitLimiter next) {
		target = next;
	}
}
