/*
 * When a request carries the header x-mapi-yoda-clear with the exact value "true", removes it
 * together with yodaReady and yodaVersion and rebuilds the request before proceeding. Any
 * exception during that step is reported and the unmodified request is used instead, so the call
 * is never blocked by the cleanup. Responses are returned as received; only a log line is added
 * while the Yoda-ready flag is on.
 */
package com.dianping.dataservice.mapi.interceptors;

import com.dianping.dataservice.mapi.utils.LogUtils;
import com.dianping.dataservice.mapi.utils.MApiConfig;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func1;

/**
 * 清理 yoda 相关 header 信息
 */

public class YodaHeaderClearInterceptor implements RxInterceptor {

    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public Observable<Response> intercept(Chain chain) {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 10433578)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 10433578);
        }
        Request request = chain.request();
        try {
            // The removals act on the map returned by headers(), and that map is then set on a
            // rebuilt request.
            HashMap<String, String> headers = request.headers();
            // The comparison is case-sensitive: "TRUE", any other value or a missing header leaves
            // every header in place.
            if (headers != null && "true".equals(headers.get("x-mapi-yoda-clear"))) {
                headers.remove("yodaReady");
                headers.remove("yodaVersion");
                headers.remove("x-mapi-yoda-clear");
                request = request.newBuilder().headers(headers).build();
            }
        } catch (Throwable t) {
            LogUtils.reportError("failed.clear.yoda.header", "[YODA-CLEAR] failed clear yoda header.", t, true);
            // Falls back to the request from the chain so that a partial edit is not used after a
            // failure.
            request = chain.request();
        }

        // Copied into an effectively final variable so the anonymous mapper can log the request
        // that was actually sent.
        final Request original = request;
        return chain.proceed(request)
                .map(new Func1<Response, Response>() {
                    @Override
                    public Response call(Response r) {
                        if (MApiConfig.getInstance().getYodaReadyFlag()) {
                            // Cost is passed as zero because no timing is measured in this
                            // interceptor; the entry only marks that the response arrived.
                            LogUtils.logTiming("收到原始请求结果", original, 0L);
                        }
                        return r;
                    }
                });
    }
}
