package com.meituan.android.edfu.cardscanner.netservice;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.InterceptorResponse;

import java.io.IOException;

/**
 * 识别请求的拦截器：请求原样发出
 */
public class RequestInterceptor implements Interceptor {
    @Override
    public InterceptorResponse intercept(Chain chain) throws IOException {
        return chain.a(chain.request());
    }
}
