package com.meituan.android.qcsc.business.network.interceptor;

import android.content.Context;
import android.support.annotation.NonNull;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.b0;

import java.util.List;

/**
 * Contract for supplying interceptors: getInterceptors returns a provider's full list for a
 * context, and getCommonInterceptors returns the part shared by providers.
 */
public interface InterceptorProvider {

    @NonNull
    <T extends b0> List<T> getInterceptors(@NonNull Context context);

    @NonNull
    List<Interceptor> getCommonInterceptors(@NonNull Context context);

}
