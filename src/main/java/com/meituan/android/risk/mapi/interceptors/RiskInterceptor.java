package com.meituan.android.risk.mapi.interceptors;

import android.content.Context;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.risk.mtretrofit.strategy.RiskStrategyManager;

import java.util.Map;

import rx.Observable;

/**
 * Signs the requests of the shark channel that go to risk-checked hosts: the signature headers
 * are added and the request is passed on. Other requests pass on unchanged.
 */
public class RiskInterceptor implements RxInterceptor {

    public Context appContext;

    public RiskInterceptor(Context context) {
        appContext = context;
    }

    @Override
    public Observable<Response> intercept(Chain chain) {
        Request request = chain.request();
        if (!RiskStrategyManager.getInstance().isRiskDomainUrl(request.url(), request.header("MKOriginHost"))) {
            return chain.proceed(request);
        }
        // The body is a stream that the transport reads later, so only the request line and
        // headers are signed.
        Map<String, String> signature = MTGuard.requestSignatureForBabelV4(request.method(), request.url(),
                request.header("User-Agent"), request.header("Content-Encoding"), request.header("Content-Type"), null);
        if (signature == null || signature.isEmpty()) {
            return chain.proceed(request);
        }
        Request.Builder builder = request.newBuilder();
        for (Map.Entry<String, String> entry : signature.entrySet()) {
            builder.addHeaders(entry.getKey(), entry.getValue());
        }
        return chain.proceed(builder.build());
    }
}
