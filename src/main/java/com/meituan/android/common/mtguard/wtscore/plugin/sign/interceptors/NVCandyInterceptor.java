package com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors;

import android.content.Context;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.common.mtguard.MTGuard;

import java.util.Map;

import rx.Observable;

/**
 * Signs each request of the shark channel: adds the signature headers over its method, url and
 * headers. A request that gets no signature is sent unsigned.
 */
public class NVCandyInterceptor implements RxInterceptor {

    public Context context;

    public NVCandyInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Observable<Response> intercept(Chain chain) {
        Request request = chain.request();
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
