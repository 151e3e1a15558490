/*
 * In the test environment, rewrites request URLs through ServerUtils.applyTestSwimLane using the
 * stored application context, skipping URLs that contain an excluded host. In any other
 * environment, or when the stored context is null, the request goes through untouched.
 */
package com.meituan.android.qcsc.business.network.interceptor.commoninterceptor;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.env.AppEnvironment;
import com.meituan.android.qcsc.business.util.ServerUtils;
import com.sankuai.meituan.retrofit2.ChainInterceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

/**
 * @description: 测试泳道地址转换拦截器
 */
public class TestUrlRewriteInterceptor implements ChainInterceptor {
    public static final String[] EXCLUDED_HOSTS = {"p0.imagecdn.example", "p1.imagecdn.example"};
    public Context appContext;

    public TestUrlRewriteInterceptor(Context context) {
        // Only the application context is kept, so the given context itself is not retained.
        appContext = context.getApplicationContext();
    }

    /**
     * 检查是否应该重写URL
     */
    public boolean shouldRewriteUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // 检查是否在排除列表中
        for (String host : EXCLUDED_HOSTS) {
            // A plain substring test anywhere in the URL, not only its host part; an empty or null
            // URL also returns false.
            if (url.contains(host)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (AppEnvironment.current() == AppEnvironment.TEST && appContext != null) {
            String url = request.url();
            if (shouldRewriteUrl(url)) {
                url = ServerUtils.applyTestSwimLane(url, appContext);
            }
            // Rebuilt even when shouldRewriteUrl returned false, in which case the URL is
            // unchanged.
            Request.Builder builder = request.newBuilder();
            builder.url(url);
            return chain.proceed(builder.build());
        } else {
            return chain.proceed(request);
        }
    }
}
