package com.meituan.qcs.android.aop;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.InterceptorResponse;

import java.io.IOException;

/**
 * The AOP library's request interceptor. Made by AopHolder.createInterceptor; a disabled one, or
 * one created before AopHolder is set up, hands the request on unchanged.
 */
public class AopInterceptor implements Interceptor {

    public final boolean enabled;

    public AopInterceptor(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public InterceptorResponse intercept(Chain chain) throws IOException {
        return chain.a(chain.request());
    }
}
