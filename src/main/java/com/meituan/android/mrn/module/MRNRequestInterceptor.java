package com.meituan.android.mrn.module;

import com.sankuai.meituan.retrofit2.Interceptor;

import java.util.List;

/**
 * Gives the interceptors that the MRN network requests of a business go through.
 */
public interface MRNRequestInterceptor {

    List<Interceptor> getInterceptors();
}
