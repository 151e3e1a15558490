package com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors;

import android.content.Context;

/**
 * The signing interceptor of OkHttp clients under the name that the kernel's client factory uses.
 */
public class Ok3CandyInterceptor extends com.meituan.android.common.candy.Ok3CandyInterceptor {

    public Ok3CandyInterceptor(Context context) {
        super(context);
    }
}
