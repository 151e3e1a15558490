package com.meituan.android.common.candy;

import android.content.Context;

import com.meituan.android.common.mtguard.MTGuard;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Signs each OkHttp request: adds the signature headers over its method, url, user agent,
 * content encoding, content type and body. A request that cannot be signed is sent unsigned.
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
            String contentType = request.header("Content-Type");
            RequestBody requestBody = request.body();
            if (requestBody != null) {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                body = buffer.readByteArray();
                MediaType mediaType = requestBody.contentType();
                if (contentType == null && mediaType != null) {
                    contentType = mediaType.toString();
                }
            }
            String contentEncoding = request.header("Content-Encoding");
            Map<String, String> headers = MTGuard.requestSignatureForBabelV4(request.method(), request.url().toString(),
                    request.header("User-Agent"), contentEncoding == null ? "" : contentEncoding,
                    contentType == null ? "text/html" : contentType, body);
            if (headers != null) {
                Request.Builder builder = request.newBuilder();
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    builder.header(header.getKey(), header.getValue());
                }
                request = builder.build();
            }
        } catch (Throwable ignored) {
        }
        return chain.proceed(request);
    }
}
