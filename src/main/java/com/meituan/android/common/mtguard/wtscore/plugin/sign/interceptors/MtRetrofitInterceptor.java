/*
 * Signs each outgoing Retrofit request by reading its body into bytes, collecting method, url,
 * User-Agent, Content-Encoding and Content-Type, passing them to
 * MTGuard.requestSignatureForBabelV4, and setting every returned header on a copy of the request.
 * The original request stays in use until the copy is fully built, so a failure at any step lets
 * the unchanged request go down the chain.
 */
package com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors;

import android.content.Context;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.sankuai.meituan.retrofit2.ChainInterceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Signs each request: adds the signature headers over its method, url, headers and body. A
 * request that cannot be signed is sent unsigned.
 */
public class MtRetrofitInterceptor implements ChainInterceptor {

    public Context context;

    public MtRetrofitInterceptor() {
    }

    public MtRetrofitInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        try {
            byte[] body = null;
            RequestBody requestBody = request.body();
            Request.Builder builder = request.newBuilder();
            if (requestBody != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The body is read into bytes once, and the copy gets a new body made from those
                // same bytes, so the bytes that are signed are the bytes that are sent.
                requestBody.writeTo(out);
                body = out.toByteArray();
                builder.body(RequestBodyBuilder.build(body, requestBody.contentType()));
            }
            String contentEncoding = request.header("Content-Encoding");
            String contentType = request.header("Content-Type");
            if (contentType == null && requestBody != null) {
                contentType = requestBody.contentType();
            }
            // A missing encoding is signed as an empty string and a missing type as text/html; the
            // Content-Type header wins over the body's own type.
            Map<String, String> headers = MTGuard.requestSignatureForBabelV4(request.method(), request.url(),
                    request.header("User-Agent"), contentEncoding == null ? "" : contentEncoding,
                    contentType == null ? "text/html" : contentType, body);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
            request = builder.build();
        } catch (Throwable e) {
            // Any Throwable, including one from signing, is logged here, and the unmodified
            // request then proceeds.
            MTGuardLog.setErrorLogan(e);
        }
        return chain.proceed(request);
    }
}
