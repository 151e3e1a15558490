/*
 * Bridges this library's requests and responses to an OkHttp 2 client. get builds an OkCall, whose
 * constructor converts the request with toOkRequest and creates the OkHttp call at once. execute
 * runs that call synchronously and wraps the result with toRawResponse, while cancel goes straight
 * to OkHttp. The request body is written into OkHttp's sink only when sent, and the response body
 * streams from OkHttp, with close passed on to it.
 */
package com.sankuai.meituan.retrofit2.callfactory.okhttp;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okio.BufferedSink;

/**
 * Call factory over an OkHttp 2 client.
 */
public final class OkHttpCallFactory implements RawCall.Factory {
    public final OkHttpClient client;

    private OkHttpCallFactory(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpCallFactory create(OkHttpClient client) {
        // Fails at creation instead of on the first call.
        if (client == null) {
            throw new NullPointerException("client == null");
        }
        return new OkHttpCallFactory(client);
    }

    @Override
    public RawCall get(Request request) {
        return new OkCall(client, request);
    }

    /**
     * Turns a request into OkHttp's form.
     */
    public static com.squareup.okhttp.Request toOkRequest(final Request request) {
        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder().url(request.url());
        // addHeader keeps a repeated header name as separate entries rather than replacing it.
        for (Header header : request.<Header>headers()) {
            builder.addHeader(header.name, header.value);
        }
        com.squareup.okhttp.RequestBody body = null;
        final com.sankuai.meituan.retrofit2.RequestBody requestBody = request.body();
        if (requestBody != null) {
            body = new com.squareup.okhttp.RequestBody() {
                @Override
                public MediaType contentType() {
                    // A missing content type stays null so OkHttp is given none; otherwise the
                    // string is parsed into a media type.
                    return requestBody.contentType() == null ? null : MediaType.parse(requestBody.contentType());
                }

                @Override
                public long contentLength() {
                    return requestBody.contentLength();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    // The body is written when OkHttp sends the request, through the sink's output
                    // stream, so nothing is buffered here.
                    requestBody.writeTo(sink.outputStream());
                }
            };
        } else if ("POST".equalsIgnoreCase(request.method()) || "PUT".equalsIgnoreCase(request.method())) {
            // OkHttp needs a body for POST and PUT, so those get an empty one without a content
            // type when the request has none; other methods keep a null body.
            body = com.squareup.okhttp.RequestBody.create(null, new byte[0]);
        }
        builder.method(request.method(), body);
        return builder.build();
    }

    /**
     * Turns OkHttp's response into a raw response; the body streams from OkHttp.
     */
    public static RawResponse toRawResponse(final com.squareup.okhttp.Response response) {
        final List<Header> headers = new ArrayList<>();
        com.squareup.okhttp.Headers okHeaders = response.headers();
        // Copied by index, which keeps the order and any repeated names.
        for (int i = 0; i < okHeaders.size(); i++) {
            headers.add(new Header(okHeaders.name(i), okHeaders.value(i)));
        }
        final com.squareup.okhttp.ResponseBody okBody = response.body();
        // A response without a body gets a null body here, not an empty one.
        final ResponseBody body = okBody == null ? null : new ResponseBody() {
            @Override
            public String contentType() {
                MediaType type = okBody.contentType();
                return type == null ? null : type.toString();
            }

            @Override
            public long contentLength() {
                try {
                    return okBody.contentLength();
                } catch (IOException e) {
                    // A failure to read the length is reported as -1, the same value that means an
                    // unknown length.
                    return -1;
                }
            }

            @Override
            public InputStream source() {
                try {
                    return okBody.byteStream();
                } catch (IOException e) {
                    // source declares no checked exception, so an I/O error is rethrown unchecked.
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void close() {
                try {
                    // Errors while closing are ignored so that close never throws.
                    okBody.close();
                } catch (IOException ignored) {
                }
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
                // This is the url of the request OkHttp finished with, which after redirects can
                // differ from the one sent.
                return response.request().urlString();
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
    public static final class OkCall implements RawCall {
        public final com.squareup.okhttp.Call call;

        public OkCall(OkHttpClient client, Request request) {
            // The request is converted once, here, so any error in converting it is thrown when
            // the call is made, not in execute.
            this.call = client.newCall(toOkRequest(request));
        }

        @Override
        public RawResponse execute() throws IOException {
            return toRawResponse(call.execute());
        }

        @Override
        public void cancel() {
            // OkHttp's cancel makes an execute that is running or still to come fail with an
            // IOException.
            call.cancel();
        }
    }
}
