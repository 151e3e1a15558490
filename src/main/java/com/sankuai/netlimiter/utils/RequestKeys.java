/*
 * Reduces a request from any of the three clients to a host-plus-path string, used as a
 * per-endpoint key.
 */
package com.sankuai.netlimiter.utils;

import com.dianping.nvnetwork.Request;

import java.net.URI;
import java.net.URISyntaxException;

import okhttp3.HttpUrl;

/**
 * 从请求中获取关键信息
 */
public final class RequestKeys {

	/**
	 * @param request dianping request
	 * @return host 与 path 拼接的字符串
	 */
	public static String dianpingRequestKey(Request request) {
		if (request == null) return null;
		try {
			// The URL string is parsed with OkHttp's HttpUrl first; the catch covers the
			// URISyntaxException that uriKey declares, and turns it into a null key.
			return uriKey(HttpUrl.parse(request.url()).uri());
		} catch (URISyntaxException e) {
			return null;
		}
	}

	public static String retrofitRequestKey(com.sankuai.meituan.retrofit2.Request request) {
		if (request == null) return null;
		try {
			return uriKey(HttpUrl.parse(request.url()).uri());
		} catch (URISyntaxException e) {
			return null;
		}
	}

	public static String okhttpRequestKey(okhttp3.Request request) {
		if (request == null) return null;
		try {
			return uriKey(request.url().uri());
		} catch (URISyntaxException e) {
			return null;
		}
	}

	public static String uriKey(URI uri) throws URISyntaxException {
		// Host and path are joined with nothing between them; host h with path /p/q gives h/p/q.
		// Query and port are ignored, so requests that differ only in those share a key.
		return uri.getHost() + uri.getPath();
	}
}
