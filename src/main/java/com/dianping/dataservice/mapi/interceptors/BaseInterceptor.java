/*
 * Wraps an RxInterceptor around two abstract hooks: processRequest runs on the request before the
 * chain proceeds, and processResponse runs on each response the chain emits. Each hook call is
 * timed with elapsedRealtimeNanos and logged under the subclass's tag, but only while the
 * Yoda-ready flag in MApiConfig reads true. If either hook returns null, an error is logged and
 * the unmodified object is used instead, so the chain keeps a non-null value.
 */
package com.dianping.dataservice.mapi.interceptors;

import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.dianping.dataservice.mapi.utils.LogUtils;
import com.dianping.dataservice.mapi.utils.MApiConfig;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.functions.Func1;

/**
 * 拦截器基类：统计请求与结果的处理耗时，处理结果为空时沿用原对象
 */

public abstract class BaseInterceptor implements RxInterceptor {


    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Prefixes every timing and error log line written by intercept; set once by the subclass
     * constructor.
     */
    public String tag;

    public BaseInterceptor(String tag) {
        // When PatchProxy reports support for this method id, the call is handed to it and the
        // normal body is skipped; the same guard opens most methods below.
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, 11002285)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, 11002285);
            return;
        }
        this.tag = tag;
    }


    @NonNull
    public abstract Request processRequest(Request request);


    @NonNull
    public abstract Response processResponse(Response response);


    @Override
    public Observable<Response> intercept(final Chain chain) {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 1940166)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 1940166);
        }
        // Kept untouched so that both timing logs and the null fallback refer to the request as it
        // arrived, not the processed one.
        final Request original = chain.request();
        Request request;

        // request process
        {
            long before = SystemClock.elapsedRealtimeNanos();
            request = processRequest(original);
            // The flag is read before the cost is computed and again before logging, so no timing
            // line is written unless it is true at both reads.
            if (MApiConfig.getInstance().getYodaReadyFlag()) {
                long cost = SystemClock.elapsedRealtimeNanos() - before;
                // 开关再次确认后才输出日志
                if (MApiConfig.getInstance().getYodaReadyFlag()) {
                    LogUtils.logTiming(tag + ": 请求处理完毕", original, cost);
                }
            }
            // Without this fallback a null request would be handed to chain.proceed.
            if (request == null) {
                LogUtils.logError(tag + ": 返回的 Request 对象为空，请检查拦截器实现", true);
                request = original; // 使用默认值，否则会 NPE
            }
        }

        // execute, response process
        return chain.proceed(request).map(new Func1<Response, Response>() {
            @Override
            public Response call(Response response) {
                // Runs once per emitted response, on whichever thread emits it; the log still
                // names the original request, not the processed one.
                long before = SystemClock.elapsedRealtimeNanos();
                Response processed = processResponse(response);
                if (MApiConfig.getInstance().getYodaReadyFlag()) {
                    long cost = SystemClock.elapsedRealtimeNanos() - before;
                    // 开关再次确认后才输出日志
                    if (MApiConfig.getInstance().getYodaReadyFlag()) {
                        LogUtils.logTiming(getTag(BaseInterceptor.this) + ": 结果处理完毕", original, cost);
                    }
                }
                // A null result keeps the response that was received, so downstream subscribers
                // never get null from this step.
                if (processed == null) {
                    LogUtils.logError(getTag(BaseInterceptor.this) + ": 返回的 Response 对象为空，请检查拦截器实现", true);
                } else {
                    response = processed;
                }
                return response;
            }
        });
    }

    /**
     * Static accessor used by the anonymous mapper above to read the enclosing instance's tag.
     */
    public static String getTag(BaseInterceptor obj) {
        return obj.tag;
    }


}
