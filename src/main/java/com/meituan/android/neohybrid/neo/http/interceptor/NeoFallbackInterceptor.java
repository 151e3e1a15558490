/*
 * Hands each non-bypassed request to a PayNetInterceptor created in the constructor and returns
 * its response. Bypassed requests go straight to chain.a, as do all requests once netInterceptor
 * is null.
 */
package com.meituan.android.neohybrid.neo.http.interceptor;

import com.meituan.android.neohybrid.exception.NeoException;
import com.meituan.android.neohybrid.neo.http.NeoHttpHelper;
import com.meituan.android.paybase.net.interceptor.PayNetInterceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.b0;
import com.sankuai.meituan.retrofit2.raw.InterceptorResponse;

import java.io.IOException;

public class NeoFallbackInterceptor extends AbstractNeoInterceptor {

    /**
     * Public and mutable; setting it to null makes this interceptor pass every request straight to
     * chain.a.
     */
    public PayNetInterceptor netInterceptor;

    public NeoFallbackInterceptor() {
        super();
        netInterceptor = new PayNetInterceptor();
    }

    @Override
    public InterceptorResponse interceptRequest(b0.a chain) throws IOException, NeoException {
        Request request = chain.request();
        if (netInterceptor != null && !NeoHttpHelper.shouldBypass(request)) {
            return netInterceptor.intercept(chain);
        }
        return chain.a(request);
    }
}
