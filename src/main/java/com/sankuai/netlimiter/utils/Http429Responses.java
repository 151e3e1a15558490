/*
 * Builds local 429 responses for the Retrofit, OkHttp and Dianping network stacks, so limiters can
 * reply without sending the request, and links limiter instances into a chain.
 */
package com.sankuai.netlimiter.utils;

import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.InterceptorResponse;
import com.sankuai.netlimiter.common.AbstractLimitation;

import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.Response;

import okio.BufferedSource;

import rx.Observable;

public final class Http429Responses {

	/**
	 * retrofit
	 */
	public static InterceptorResponse tooManyRequestsResponse(Request request) {
		// The body reports zero length, no content type and a null stream, so callers should check
		// the code rather than read the body.
		return new InterceptorResponse.Builder()
				.code(429)
				.body(new ResponseBody() {
					@Override
					public long contentLength() {
						return 0;
					}

					@Override
					public String contentType() {
						return null;
					}

					@Override
					public InputStream source() {
						return null;
					}
				})
				.build();
	}

	/**
	 * okhttp
	 */
	public static Response tooManyRequestsOkHttpResponse(okhttp3.Request request) {
		// OkHttp's builder requires a request and a protocol, so both are set alongside the 429
		// code.
		return new Response.Builder()
				.request(request)
				.protocol(okhttp3.Protocol.HTTP_1_1)
				.code(429)
				.body(new okhttp3.ResponseBody() {
					@Override
					public MediaType contentType() {
						return null;
					}

					@Override
					public long contentLength() {
						return 0L;
					}

					@Override
					public BufferedSource source() {
						return null;
					}
				})
				.build();
	}

	/**
	 * dianping
	 */
	public static Observable<com.dianping.nvnetwork.Response> tooManyRequestsObservable(com.dianping.nvnetwork.Request request) {
		// Emits the one 429 response and then completes.
		return Observable.just(new com.dianping.nvnetwork.Response.Builder().statusCode(429).build());
	}

	/**
	 * Links the limiters in order and returns the first. For example, chain(a, b, c) calls
	 * a.setNext(b) and b.setNext(c), then returns a. A null or empty argument gives null, and the
	 * last limiter's next is left untouched.
	 */
	public static <T extends AbstractLimitation> T chain(T... limitations) {
		if (limitations == null || limitations.length == 0) {
			return null;
		}
		T head = null;
		T pre = null;
		for (int i = 0; i < limitations.length; i++) {
			T cur = limitations[i];
			if (i == 0) {
				head = cur;
			} else {
				pre.setNext(cur);
			}
			pre = cur;
		}
		return head;
	}
}
