/*
 * Lets a caller check whether interception is enabled and build the OkHttp short-link and
 * nvnetwork long-link interceptors.
 */
package com.meituan.passport.standard;

import com.dianping.nvnetwork.RxInterceptor;

import okhttp3.Interceptor;

/**
 * 拦截器Provider
 */
public interface IMTInterceptorProvider {
    String INTERCEPTOR_NAME = "passport.mt.interceptor";

    boolean isEnabled();
    Interceptor createShortInterceptor();
    RxInterceptor createLongInterceptor();
}
