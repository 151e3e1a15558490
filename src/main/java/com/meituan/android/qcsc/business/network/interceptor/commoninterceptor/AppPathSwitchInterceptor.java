/*
 * Rewrites each request's URL between the /app/ and /iapp/ segments, as the environment config
 * flag selects, and always sends a rebuilt request down the chain.
 */
package com.meituan.android.qcsc.business.network.interceptor.commoninterceptor;

import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.env.EnvManager;
import com.sankuai.meituan.retrofit2.ChainInterceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

/**
 * @description: 根据配置在 /app/ 与 /iapp/ 路径之间切换请求地址
 */
public class AppPathSwitchInterceptor implements ChainInterceptor {
    public static final String APP_PATH = "/app/";
    public static final String IAPP_PATH = "/iapp/";

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url();

        if (EnvManager.getEnvConfig().isAppPathEnabled()) {
            if (!TextUtils.isEmpty(url) && url.contains(IAPP_PATH)) {
                url = url.replaceFirst(IAPP_PATH, APP_PATH);
            }
        } else {
            // A URL holding /iapp/ does not contain /app/, so it is left alone here.
            if (!TextUtils.isEmpty(url) && url.contains(APP_PATH)) {
                url = url.replaceFirst(APP_PATH, IAPP_PATH);
            }
        }

        Request.Builder builder = request.newBuilder();
        builder.url(url);
        return chain.proceed(builder.build());
    }
}
