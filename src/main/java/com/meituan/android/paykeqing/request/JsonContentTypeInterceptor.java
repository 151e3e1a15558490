/*
 * Interceptor that rebuilds each outgoing request with its content-type header set to
 * application/json, then hands it on down the chain. RetrofitClient adds it after
 * PayBaseInterceptor.
 */
package com.meituan.android.paykeqing.request;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.ChainInterceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class JsonContentTypeInterceptor implements ChainInterceptor {
    public static final String HEADER_CONTENT_TYPE = "content-type";
    public static final String JSON_MEDIA_TYPE = "application/json";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public RawResponse intercept(ChainInterceptor.Chain chain) throws IOException {
        Object[] args = {chain};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 59474)) {
            return (RawResponse) PatchProxy.accessDispatch(args, this, redirect, 59474);
        }
        // The original request object is not modified. The chain receives the rebuilt copy, and
        // its response is returned as is.
        return chain.proceed(chain.request().newBuilder().header(HEADER_CONTENT_TYPE, JSON_MEDIA_TYPE).build());
    }
}
