/*
 * Passes each request chain to a wrapped candy interceptor; if that throws, the message is logged
 * and a single response with status -1 holding the exception is emitted, so callers get a failed
 * response instead of an exception.
 */
package com.meituan.android.paybase.retrofit.interceptor;

import android.content.Context;

import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.NVCandyInterceptor;
import com.meituan.android.paybase.utils.PayLogger;

import rx.Observable;

public class NVCandyRxInterceptor implements RxInterceptor {

    public Context context;

    public NVCandyRxInterceptor(Context context) {
        this.context = context;
        candyInterceptor = new NVCandyInterceptor(this.context);
    }

    /**
     * Set only in the constructor; because the field has no initializer, declaring it after the
     * constructor does not undo that assignment.
     */
    public NVCandyInterceptor candyInterceptor;

    @Override
    public Observable<Response> intercept(RxInterceptor.Chain chain) {
        try {
            return candyInterceptor.intercept(chain);
        } catch (Exception e) {
            PayLogger.error("NVCandyInterceptor_intercept", e.getMessage());
            return Observable.just(new Response.Builder().statusCode(-1).error(e).build());
        }
    }
}
