/*
 * When the last-interceptor switch in MApiConfig is on, adds headers to each response naming the
 * network library, the time the request started and the milliseconds it took to come back; when
 * the switch is off, request and response pass through unchanged. The switch is read once per
 * intercept call, before proceeding.
 */
package com.dianping.dataservice.mapi.interceptors;

import com.dianping.dataservice.mapi.utils.MApiConfig;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func1;

/**
 * 记录请求时间和耗时，添加到 response header 中
 */

public class NetworkHeaderInterceptor implements RxInterceptor {

    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public Observable<Response> intercept(Chain chain) {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 16260014)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 16260014);
        }
        // 开关关闭时直接透传
        if (!MApiConfig.getInstance().getEnableMapiLastInterceptor()) {
            return chain.proceed(chain.request());
        }
        // Taken before proceeding, so the elapsed value covers all later interceptors and the
        // network: a start of 1000 and a response mapped at 1250 give "250".
        final long startTime = System.currentTimeMillis();
        return chain.proceed(chain.request()).map(new Func1<Response, Response>() {
            @Override
            public Response call(Response response) {
                HashMap<String, String> headers = response.headers();
                // A response without headers is rebuilt with a new map, and the puts below then
                // fill that same map, so the rebuilt response carries the entries.
                if (headers == null) {
                    headers = new HashMap<String, String>();
                    response = response.newBuilder()
                            .headers(headers)
                            .build();
                }
                headers.put("network_lib", "direct-mapi/1.0");
                headers.put("nt_repsonse_elapsetime", String.valueOf(System.currentTimeMillis() - startTime));
                headers.put("nt_request_time", String.valueOf(startTime));
                return response;
            }
        });
    }
}
