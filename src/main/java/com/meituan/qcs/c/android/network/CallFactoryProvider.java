/*
 * Builds one shared Retrofit call factory on the first request, backed by the OkHttp client from
 * OkHttpClientFactory, and reuses it afterwards.
 */
package com.meituan.qcs.c.android.network;

import android.content.Context;

import okhttp3.OkHttpClient;

public class CallFactoryProvider {

    public static com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttpCallFactory callFactory;

    public static com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttpCallFactory getCallFactory(Context context) {
        // Only the first call's context is used; once the field is set, later contexts are ignored
        // and the cached factory is returned.
        if (callFactory == null) {
            OkHttpClient okHttpClient = OkHttpClientFactory.createOkHttpClient(context);
            callFactory = com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttpCallFactory.create(okHttpClient);
        }
        return callFactory;
    }
}
