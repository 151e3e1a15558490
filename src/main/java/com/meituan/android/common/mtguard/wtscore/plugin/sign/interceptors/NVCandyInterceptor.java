package com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors;

import android.content.Context;

import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;

import rx.Observable;

/**
 * Stand-in for the security SDK's signing interceptor of the shark channel, which is not in this
 * build: without the SDK no signature can be made, so each request goes on unsigned.
 */
public class NVCandyInterceptor implements RxInterceptor {

    public Context context;

    public NVCandyInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Observable<Response> intercept(Chain chain) {
        return chain.proceed(chain.request());
    }
}
