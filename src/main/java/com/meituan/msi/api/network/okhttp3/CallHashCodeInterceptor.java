/*
 * Ties each outgoing OkHttp request to its Call through CallRegistry. If the request has a
 * non-empty CallHashCode header, the header value is bound to the current Call and the header is
 * stripped before the request is forwarded. If the header is missing or empty, the Call is
 * released from the registry instead. In both cases the request then continues down the chain.
 */
package com.meituan.msi.api.network.okhttp3;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 将对应的原始Call保存在CallRegistry中
 */
public class CallHashCodeInterceptor implements Interceptor {
    public static final String CALL_HASH_CODE_HEADER = "CallHashCode";
    @Override
    public Response intercept(Chain chain) throws IOException {
        if(PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 7481551)){
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 7481551);
        }
        Call call = chain.call();
        Request request = chain.request();
        if (request.headers() != null) {
            String callHashCode = request.header(CALL_HASH_CODE_HEADER);
            if (!TextUtils.isEmpty(callHashCode)) {
                CallRegistry.bind(callHashCode, call);
                // The request is rebuilt without the marker header, and that rebuilt request is
                // what proceeds, so the header used only for registry binding does not travel on
                // to the server.
                request = request.newBuilder().removeHeader(CALL_HASH_CODE_HEADER).build();
            } else {
                CallRegistry.release(call);
            }
        }

        return chain.proceed(request);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
