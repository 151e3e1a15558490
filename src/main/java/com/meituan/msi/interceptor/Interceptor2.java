/*
 * Contract for one link of the API interception chain. An interceptor receives a Chain, can read
 * or replace the request, and either returns a response itself or calls proceed to pass the
 * request on.
 */
package com.meituan.msi.interceptor;

import android.support.annotation.NonNull;

import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.bean.MsiException;

public interface Interceptor2 {

    /**
     * 拦截方法
     */
    ApiResponse<?> intercept(Chain chain) throws MsiException;

    /**
     * 获取拦截器优先级
     *
     * @return InterceptorPriority 中的常量
     */
    int getPriority();

    public interface Chain {

        /**
         * 用于获取api的请求对象
         */
        ApiRequest<?> request();

        /**
         * 用于将当前的请求继续分发下去
         *
         * @param request 经过拦截器修改的请求
         */
        ApiResponse<?> proceed(ApiRequest<?> request) throws MsiException;

        @NonNull
        ApiCallback getContext();
    }
}
