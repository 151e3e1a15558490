/*
 * Default provider: enablement follows HornConfigUtils.isEnable(), and each create call returns a
 * new short-link or long-link interceptor instance.
 */
package com.meituan.passport.standard;

import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.passport.standard.utils.HornConfigUtils;

import java.util.Arrays;
import java.util.List;

import okhttp3.Interceptor;

/**
 * 拦截器Provider
 */
public class InterceptorProviderImpl implements IMTInterceptorProvider {
    /**
     * Values of the mtcp-error-code response header that both interceptors treat as auth failures;
     * any other value, or a missing header (contains(null) is false), skips the logout path.
     */
    public static final List<String> AUTH_ERROR_CODES = Arrays.asList("401", "402", "403", "404", "405");

    @Override
    public boolean isEnabled() {
        return HornConfigUtils.isEnable();
    }

    @Override
    public Interceptor createShortInterceptor() {
        return new ShortLinkInterceptor();
    }

    @Override
    public RxInterceptor createLongInterceptor() {
        return new LongLinkInterceptor();
    }
}
