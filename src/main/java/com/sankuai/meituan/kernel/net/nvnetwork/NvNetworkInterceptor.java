/*
 * intercept converts the request with toNvRequest, waits for the engine's first answer on the
 * calling thread, then maps it back with toResponse. OkHttp's own connection is used only when
 * there is no context, or when fallback is on and the engine throws or answers a negative status.
 */
package com.sankuai.meituan.kernel.net.nvnetwork;

import android.content.Context;

import com.dianping.nvnetwork.fork.RxForkHttpService;
import com.sankuai.meituan.kernel.net.base.NetInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Sends each OkHttp request through the shark engine (RxForkHttpService) instead of OkHttp's own
 * connection, and turns its answer into an OkHttp response. When the engine fails, the request
 * either fails with that error or, with fallback on, goes on over OkHttp.
 */
public class NvNetworkInterceptor implements Interceptor {

    public final Context context;
    public final NetInfo info;
    /**
     * When true, any engine failure continues down the OkHttp chain. When false, the failure
     * becomes an IOException.
     */
    public final boolean fallback;

    public NvNetworkInterceptor(Context context, NetInfo info, boolean fallback) {
        this.context = context;
        this.info = info;
        this.fallback = fallback;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Without a context the engine cannot be reached, so the request goes straight on over
        // OkHttp.
        if (context == null) {
            return chain.proceed(request);
        }
        com.dianping.nvnetwork.Response nvResponse;
        try {
            // toBlocking().first() blocks until the engine emits. An error or an empty stream
            // surfaces as a RuntimeException.
            nvResponse = RxForkHttpService.getInstance(context).exec(toNvRequest(request)).toBlocking().first();
        } catch (RuntimeException e) {
            if (fallback) {
                return chain.proceed(request);
            }
            throw new IOException("shark request failed", e);
        }
        // A negative status means the engine itself failed. HTTP errors such as 404 come back as
        // ordinary responses.
        if (nvResponse.statusCode() < 0) {
            if (fallback) {
                return chain.proceed(request);
            }
            Object error = nvResponse.error();
            // An IOException from the engine is rethrown as it is. Any other error, null included,
            // becomes an IOException carrying its string.
            throw error instanceof IOException ? (IOException) error : new IOException(String.valueOf(error));
        }
        return toResponse(request, nvResponse);
    }

    public final com.dianping.nvnetwork.Request toNvRequest(Request request) throws IOException {
        HashMap<String, String> headers = new HashMap<>();
        for (String name : request.headers().names()) {
            // header(name) yields a name's last value, so a repeated header reaches the engine
            // with one value.
            headers.put(name, request.header(name));
        }
        com.dianping.nvnetwork.Request.Builder builder = new com.dianping.nvnetwork.Request.Builder()
                .url(request.url().toString())
                .method(request.method())
                .headers(headers);
        RequestBody body = request.body();
        if (body != null) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            // OkHttp keeps a body's media type on the body, so it is copied into the headers
            // unless the caller set Content-Type.
            if (body.contentType() != null && request.header("Content-Type") == null) {
                builder.addHeaders("Content-Type", body.contentType().toString());
            }
            builder.input(new ByteArrayInputStream(buffer.readByteArray()));
        }
        return builder.build();
    }

    public final Response toResponse(Request request, com.dianping.nvnetwork.Response nvResponse) {
        Headers.Builder headers = new Headers.Builder();
        if (nvResponse.headers() != null) {
            for (Map.Entry<String, String> header : nvResponse.headers().entrySet()) {
                headers.add(header.getKey(), header.getValue());
            }
        }
        String contentType = nvResponse.headers() == null ? null : nvResponse.headers().get("Content-Type");
        // Status 200 with a null result and Content-Type application/json gives a 200 response
        // with an empty JSON body.
        byte[] result = nvResponse.result() == null ? new byte[0] : nvResponse.result();
        // The engine supplies no protocol or reason phrase, so HTTP/1.1 and an empty message are
        // filled in.
        return new Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(nvResponse.statusCode())
                .message("")
                .headers(headers.build())
                .body(ResponseBody.create(contentType == null ? null : MediaType.parse(contentType), result))
                .build();
    }
}
