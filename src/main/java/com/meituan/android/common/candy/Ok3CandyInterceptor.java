/*
 * Adds signature headers to each outgoing OkHttp request: the body, if any, is copied into memory,
 * then the method, url, user agent, content encoding, content type and body bytes go to the
 * guard's signer, and each header it returns is set on a rebuilt request. Any throwable along the
 * way is logged and the request is sent as it came in.
 */
package com.meituan.android.common.candy;

import android.content.Context;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Signs each request of an OkHttp client the way MtRetrofitInterceptor does for the call chain:
 * adds the signature headers over its method, url, headers and body. A request that cannot be
 * signed is sent unsigned.
 */
public class Ok3CandyInterceptor implements Interceptor {

    public Context context;

    public Ok3CandyInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        try {
            byte[] body = null;
            RequestBody requestBody = request.body();
            Request.Builder builder = request.newBuilder();
            String contentType = request.header("Content-Type");
            // Writing the body into a buffer can use up a one-shot body, so the request gets a new
            // body built from the copied bytes with the same media type.
            if (requestBody != null) {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                body = buffer.readByteArray();
                builder.method(request.method(), RequestBody.create(requestBody.contentType(), body));
                // An explicit Content-Type header wins; the body's media type fills in only when
                // that header is absent, and "text/html" is used when neither exists.
                if (contentType == null && requestBody.contentType() != null) {
                    contentType = requestBody.contentType().toString();
                }
            }
            String contentEncoding = request.header("Content-Encoding");
            Map<String, String> headers = MTGuard.requestSignatureForBabelV4(request.method(), request.url().toString(),
                    request.header("User-Agent"), contentEncoding == null ? "" : contentEncoding,
                    contentType == null ? "text/html" : contentType, body);
            // builder.header replaces any header of the same name instead of adding a second one.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
            request = builder.build();
        } catch (Throwable e) {
            MTGuardLog.setErrorLogan(e);
        }
        return chain.proceed(request);
    }
}
