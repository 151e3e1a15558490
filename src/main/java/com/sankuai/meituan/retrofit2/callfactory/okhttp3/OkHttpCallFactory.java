package com.sankuai.meituan.retrofit2.callfactory.okhttp3;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.meituan.retrofit2.raw.TransportCall;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okio.BufferedSink;

/**
 * Call factory over an OkHttp client: create(client) makes one.
 */
public final class OkHttpCallFactory implements TransportCall.Factory {

    public final OkHttpClient client;

    private OkHttpCallFactory(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpCallFactory create(OkHttpClient client) {
        if (client == null) {
            throw new NullPointerException("client == null");
        }
        return new OkHttpCallFactory(client);
    }

    @Override
    public TransportCall get(Request request) {
        return new OkCall(client, request);
    }

    /**
     * Turns a request into OkHttp's form.
     */
    public static okhttp3.Request toOkRequest(final Request request) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.url());
        for (Header header : request.<Header>headers()) {
            builder.addHeader(header.name, header.value);
        }
        okhttp3.RequestBody body = null;
        final com.sankuai.meituan.retrofit2.RequestBody requestBody = request.body();
        if (requestBody != null) {
            body = new okhttp3.RequestBody() {
                @Override
                public MediaType contentType() {
                    return requestBody.contentType() == null ? null : MediaType.parse(requestBody.contentType());
                }

                @Override
                public long contentLength() {
                    return requestBody.contentLength();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    requestBody.writeTo(sink.outputStream());
                }
            };
        } else if ("POST".equalsIgnoreCase(request.method()) || "PUT".equalsIgnoreCase(request.method())) {
            body = okhttp3.RequestBody.create(null, new byte[0]);
        }
        builder.method(request.method(), body);
        return builder.build();
    }

    /**
     * Turns OkHttp's response into a raw response; the body streams from OkHttp.
     */
    public static RawResponse toRawResponse(final okhttp3.Response response) {
        final List<Header> headers = new ArrayList<>();
        okhttp3.Headers okHeaders = response.headers();
        for (int i = 0; i < okHeaders.size(); i++) {
            headers.add(new Header(okHeaders.name(i), okHeaders.value(i)));
        }
        final okhttp3.ResponseBody okBody = response.body();
        final ResponseBody body = okBody == null ? null : new ResponseBody() {
            @Override
            public String contentType() {
                MediaType type = okBody.contentType();
                return type == null ? null : type.toString();
            }

            @Override
            public long contentLength() {
                return okBody.contentLength();
            }

            @Override
            public InputStream source() {
                return okBody.byteStream();
            }

            @Override
            public void close() {
                okBody.close();
            }
        };
        return new RawResponse() {
            @Override
            public int code() {
                return response.code();
            }

            @Override
            public String reason() {
                return response.message();
            }

            @Override
            public String url() {
                return response.request().url().toString();
            }

            @Override
            public List<Header> headers() {
                return headers;
            }

            @Override
            public ResponseBody body() {
                return body;
            }
        };
    }

    /**
     * One OkHttp exchange.
     */
    public static final class OkCall implements TransportCall {
        public final okhttp3.Call call;

        public OkCall(OkHttpClient client, Request request) {
            this.call = client.newCall(toOkRequest(request));
        }

        @Override
        public RawResponse execute() throws IOException {
            return toRawResponse(call.execute());
        }

        @Override
        public void cancel() {
            call.cancel();
        }
    }
}
