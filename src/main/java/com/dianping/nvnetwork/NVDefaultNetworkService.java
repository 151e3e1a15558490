/*
 * Sends a Request through a list of RxInterceptors and then over HttpURLConnection. exec starts
 * proceed at index 0, and each interceptor gets a Chain whose proceed moves on to the next index.
 * Past the last interceptor, send performs the exchange on the io scheduler. send is static and is
 * also called directly by the mock registration and the plain HTTP channel; it turns every
 * exchange into a Response, failures included. The interceptor list is fixed when the service is
 * built.
 */
package com.dianping.nvnetwork;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * The network service: runs its interceptors in the order added, then sends the request over
 * HTTP. A failed exchange answers a response with status -1 and the error set.
 */
public class NVDefaultNetworkService implements NVNetworkService {

    /**
     * Connect and read timeout in milliseconds, used when the request's own timeout is 0 or
     * negative.
     */
    public static final int DEFAULT_TIMEOUT = 15000;

    public final Context context;
    /**
     * Run in list order, so index 0 sees the request first.
     */
    public final List<RxInterceptor> interceptors;

    public NVDefaultNetworkService(Builder builder) {
        this.context = builder.context;
        // Copied from the builder, so interceptors added to the builder after build do not reach
        // this service.
        this.interceptors = new ArrayList<>(builder.interceptors);
    }

    @Override
    public Observable<Response> exec(Request request) {
        return proceed(0, request);
    }

    @Override
    public Response execSync(Request request) {
        // Blocks the calling thread until the chain emits its first response; with no interceptors
        // that is the single response of send.
        return exec(request).toBlocking().first();
    }

    /**
     * Example with two interceptors A and B: exec calls proceed(0), A's chain.proceed(r) calls
     * proceed(1, r), B's chain.proceed(r2) calls proceed(2, r2), and since 2 equals the size, r2
     * is sent over HTTP. An interceptor may replace the request, or answer without calling proceed
     * at all.
     */
    public final Observable<Response> proceed(final int index, final Request request) {
        if (index < interceptors.size()) {
            return interceptors.get(index).intercept(new RxInterceptor.Chain() {
                @Override
                public Request request() {
                    return request;
                }

                @Override
                public Observable<Response> proceed(Request next) {
                    // Passes on the request handed in here, which may differ from the one this
                    // chain was built with.
                    return NVDefaultNetworkService.this.proceed(index + 1, next);
                }
            });
        }
        // Nothing is sent until someone subscribes, and each subscription sends again.
        return Observable.create(new Observable.OnSubscribe<Response>() {
            @Override
            public void call(Subscriber<? super Response> subscriber) {
                Response response = send(request);
                // Skips emitting when the subscriber went away while send was blocking.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    public static Response send(Request request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url()).openConnection();
            // Example: timeout 0 gives 15000 ms for connect and for read; timeout 3000 gives 3000
            // ms for each.
            int timeout = request.timeout() > 0 ? request.timeout() : DEFAULT_TIMEOUT;
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod(request.method() == null ? "GET" : request.method());
            if (request.headers() != null) {
                for (Map.Entry<String, String> header : request.headers().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            InputStream input = request.input();
            if (input != null) {
                // Must come before getOutputStream so the connection accepts a body; the output
                // stream is closed even when copying fails, while the input stream is left open
                // for its owner.
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                try {
                    copy(input, out);
                } finally {
                    out.close();
                }
            }
            // Sends the request if it has not gone out yet, and waits for the status line.
            int code = connection.getResponseCode();
            HashMap<String, String> headers = new HashMap<>();
            // Keeps only the first value of each header and skips the entry with a null key, which
            // HttpURLConnection uses for the status line.
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && header.getValue() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            // Status 400 and above carry their body on the error stream, which may be null; in
            // that case the result is an empty array.
            InputStream body = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (body != null) {
                try {
                    copy(body, bytes);
                } finally {
                    body.close();
                }
            }
            return new Response.Builder().statusCode(code).headers(headers).result(bytes.toByteArray()).build();
        } catch (IOException | RuntimeException e) {
            // Any IOException or RuntimeException, such as a malformed URL or a timeout, becomes
            // status -1 with empty headers, no result and the exception as error, so isSuccess is
            // false.
            return new Response.Builder().statusCode(-1).headers(new HashMap<String, String>()).error(e).build();
        } finally {
            if (connection != null) {
                // Runs on success and failure alike.
                connection.disconnect();
            }
        }
    }

    /**
     * Copies to end of stream in 4096-byte chunks and closes neither stream; the caller owns both.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * Collects the interceptors of a service.
     */
    public static class Builder {
        public final Context context;
        public final List<RxInterceptor> interceptors = new ArrayList<>();

        public Builder(Context context) {
            // Keeps the application context; a null context throws here.
            this.context = context.getApplicationContext();
        }

        /**
         * Null interceptors are dropped; the order of addition is kept.
         */
        public Builder addRxInterceptor(RxInterceptor interceptor) {
            if (interceptor != null) {
                interceptors.add(interceptor);
            }
            return this;
        }

        public NVDefaultNetworkService build() {
            return new NVDefaultNetworkService(this);
        }
    }
}
