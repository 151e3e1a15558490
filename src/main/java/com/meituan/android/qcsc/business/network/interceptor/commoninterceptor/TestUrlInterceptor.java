/*
 * Only when the current environment is TEST does this rewrite each request's URL through
 * ServerUtils.getRuleUrlSafety and pass the rebuilt request to chain.a. In any other environment
 * the request passes unchanged.
 */
package com.meituan.android.qcsc.business.network.interceptor.commoninterceptor;

import android.content.Context;

import com.meituan.android.qcsc.basesdk.env.AppEnvironment;
import com.meituan.android.qcsc.business.util.ServerUtils;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;

import java.io.IOException;

/**
 * 测试环境下改写请求的 url
 */
public class TestUrlInterceptor implements Interceptor {
    public Context appContext;

    public TestUrlInterceptor(Context context) {
        // Keeps the application context rather than the given one; a null context makes the
        // constructor throw.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public com.sankuai.meituan.retrofit2.raw.InterceptorResponse intercept(Chain chain) throws IOException {
        Request oldR = chain.request();
        // A null application context is treated like a non-test environment, so the request goes
        // on untouched.
        if (AppEnvironment.getCurrent() != AppEnvironment.TEST || appContext == null) {
            return chain.a(oldR);
        }

        String oldUrl = oldR.url();
        // Whatever URL the rule lookup returns replaces the original unchanged, with no further
        // check here.
        String newUrl = ServerUtils.getRuleUrlSafety(appContext, oldUrl);

        Request.Builder requestBuilder = oldR.newBuilder();
        requestBuilder.url(newUrl);

        return chain.a(requestBuilder.build());
    }
}
