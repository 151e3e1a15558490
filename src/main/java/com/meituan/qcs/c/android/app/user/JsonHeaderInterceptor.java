/*
 * Chain interceptor that rebuilds each outgoing request with a Content-Type header of
 * application/json, passes it down the chain and returns the chain's raw response unchanged.
 */
package com.meituan.qcs.c.android.app.user;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.ChainInterceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class JsonHeaderInterceptor implements ChainInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        // When PatchProxy reports a patch for this method, the patched result is returned and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 13591639)) {
            return (RawResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 13591639);
        }
        final Request.Builder chainBuilder = chain.request().newBuilder();
        chainBuilder.addHeader("Content-Type", "application/json");
        final Request request = chainBuilder.build();
        return chain.proceed(request);
    }
}
