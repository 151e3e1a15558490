/*
 * Builds reporters that send string content as HTTP POST requests through one OkHttpClient held in
 * a static field and shared by every instance. A reporter is made through the nested Builder,
 * whose context and response parser go to the constructor, and the constructor swaps in a freshly
 * built client. report(content, type) reads host, port, scheme and path from MTGConfigs and hands
 * them to post, which queues the call and returns at once. Results reach the caller only through
 * the IResponseParser callbacks, which run on the single executor thread owned by the client's
 * dispatcher.
 */
package com.meituan.android.common.utils.mtguard.network;

import android.content.Context;
import android.support.annotation.NonNull;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.meituan.android.common.candy.Ok3CandyInterceptor;
import com.meituan.android.common.utils.mtguard.MTGConfigs;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.metrics.traffic.okhttp.CancelClickFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class BaseReporter implements IMTGReport {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so a client built for one reporter is used by all of them; it stays null until the
     * first reporter is constructed.
     */
    private static OkHttpClient mClient;
    /**
     * One thread for the whole class: every queued call from any client built here runs on it.
     */
    private static final ExecutorService sExecutor = Executors.newSingleThreadScheduledExecutor();
    protected Context mContext;
    private IResponseParser mParser;

    static {
        // Like every method here, this first asks PatchProxy whether a replacement is registered
        // and, if it is, runs that instead of the body below.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "fbf33adb1e3af7ad36e0c80e77075622", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "fbf33adb1e3af7ad36e0c80e77075622", new Class[0], Void.TYPE);
        } else {
            mClient = null;
        }
    }

    /**
     * Collects the context and parser before construction; both default to null if their setters
     * are not called.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public IResponseParser parser = null;
        public Context context = null;

        public Builder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fe06efbf95a301383185f7a2ef6e2f08", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fe06efbf95a301383185f7a2ef6e2f08", new Class[0], Void.TYPE);
            }
        }

        /**
         * Null is allowed here; post then skips every callback for this reporter.
         */
        public Builder addResponseParser(IResponseParser parser) {
            this.parser = parser;
            return this;
        }

        public Builder addContext(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c2bfe18868e7f23c1bc90cf57298a153", 4611686018427387904L, new Class[]{Context.class}, Builder.class)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c2bfe18868e7f23c1bc90cf57298a153", new Class[]{Context.class}, Builder.class);
            }
            // Fails fast here, so a missing context is never passed on to the client's
            // interceptor.
            if (context == null) {
                throw new NullPointerException("context == null");
            }
            this.context = context;
            return this;
        }

        public BaseReporter build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5796d43b751a0eb20778020955ebb567", 4611686018427387904L, new Class[0], BaseReporter.class)) {
                return (BaseReporter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5796d43b751a0eb20778020955ebb567", new Class[0], BaseReporter.class);
            }
            return new BaseReporter(this);
        }
    }

    public BaseReporter(Builder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, "09b4291842623a2254d385cbce7c71f8", 4611686018427387904L, new Class[]{Builder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "09b4291842623a2254d385cbce7c71f8", new Class[]{Builder.class}, Void.TYPE);
            return;
        }
        this.mContext = builder.context;
        this.mParser = builder.parser;
        // Assigns the static field, so building a second reporter replaces the client for earlier
        // ones too.
        this.mClient = newClient(this.mContext);
    }

    /**
     * Wires a dispatcher, an Ok3CandyInterceptor bound to the given context and one timeout for
     * connect, read and write into a new client.
     */
    private static OkHttpClient newClient(Context cxt) {
        if (PatchProxy.isSupport(new Object[]{cxt}, null, changeQuickRedirect, true, "8472bc6993625e89782eec0ffd271162", 4611686018427387904L, new Class[]{Context.class}, OkHttpClient.class)) {
            return (OkHttpClient) PatchProxy.accessDispatch(new Object[]{cxt}, null, changeQuickRedirect, true, "8472bc6993625e89782eec0ffd271162", new Class[]{Context.class}, OkHttpClient.class);
        }
        Dispatcher dispatcher = new Dispatcher(sExecutor);
        // With at most one running request on the single-thread executor, reports go out one after
        // another in the order they were queued.
        dispatcher.setMaxRequests(1);
        // Read in seconds: a value of 10 lets each of the connect, read and write phases take up
        // to 10 s before the call fails.
        int timeout = MTGConfigs.getTimeOut();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        CancelClickFactory.install(builder);
        OkHttpClient client = builder.dispatcher(dispatcher).addInterceptor(new Ok3CandyInterceptor(cxt)).connectTimeout(timeout, TimeUnit.SECONDS).readTimeout(timeout, TimeUnit.SECONDS).writeTimeout(timeout, TimeUnit.SECONDS).build();
        return client;
    }

    public boolean report(String json) {
        return false;
    }

    /**
     * A null content is logged as a NullPointerException and gives false; any other content is
     * posted to the endpoint set in MTGConfigs with the parser from the builder.
     */
    public boolean report(String content, MTGContentType type) {
        if (PatchProxy.isSupport(new Object[]{content, type}, this, changeQuickRedirect, false, "7909d893e8c97fa8b29e2d675c175ce3", 4611686018427387904L, new Class[]{String.class, MTGContentType.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{content, type}, this, changeQuickRedirect, false, "7909d893e8c97fa8b29e2d675c175ce3", new Class[]{String.class, MTGContentType.class}, Boolean.TYPE)).booleanValue();
        }
        if (content == null) {
            MTGuardLog.error(new NullPointerException("report failed, content is null"));
            return false;
        }
        return post(MTGConfigs.getHost(), MTGConfigs.getPort(), MTGConfigs.getScheme(), MTGConfigs.getPath(), type, content, this.mParser);
    }

    /**
     * Returns true as soon as the call is queued, so the result says nothing about delivery;
     * failures arrive only through the parser.
     */
    @Override
    public boolean post(String host, int port, String scheme, String path, MTGContentType type, String content, final IResponseParser parser) {
        if (PatchProxy.isSupport(new Object[]{host, new Integer(port), scheme, path, type, content, parser}, this, changeQuickRedirect, false, "bf324a746f6cd3d2736e8bf60a4de9ef", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, String.class, String.class, MTGContentType.class, String.class, IResponseParser.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{host, new Integer(port), scheme, path, type, content, parser}, this, changeQuickRedirect, false, "bf324a746f6cd3d2736e8bf60a4de9ef", new Class[]{String.class, Integer.TYPE, String.class, String.class, MTGContentType.class, String.class, IResponseParser.class}, Boolean.TYPE)).booleanValue();
        }
        // Reads the shared client once, so this call keeps that client even if a new reporter
        // replaces it meanwhile.
        OkHttpClient client = mClient;
        String contentType = MTGConfigs.getContentType(type);
        RequestBody body = RequestBody.create(MediaType.parse(contentType), content);
        // OkHttp's builder rejects a path that does not start with "/" and fails on a missing host
        // or on a scheme other than http or https, throwing before anything is queued.
        HttpUrl url = new HttpUrl.Builder().scheme(scheme).port(port).host(host).encodedPath(path).build();
        final Call caller = client.newCall(new Request.Builder().url(url).header("Content-Type", contentType).post(body).build());
        // Runs later on the dispatcher's executor thread, not on the thread that called post.
        caller.enqueue(new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (PatchProxy.isSupport(new Object[]{call, e}, this, changeQuickRedirect, false, "4c0bad5cabb0178f0b47ff85f60462fd", 4611686018427387904L, new Class[]{Call.class, IOException.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{call, e}, this, changeQuickRedirect, false, "4c0bad5cabb0178f0b47ff85f60462fd", new Class[]{Call.class, IOException.class}, Void.TYPE);
                    return;
                }
                // A network failure, such as a timeout from the values set in newClient, reaches
                // the parser here.
                if (parser != null) {
                    parser.onError(call, e);
                }
                caller.cancel();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, "5762ff5fb18c21e7070d36037923cbff", 4611686018427387904L, new Class[]{Call.class, Response.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, "5762ff5fb18c21e7070d36037923cbff", new Class[]{Call.class, Response.class}, Void.TYPE);
                    return;
                }
                if (parser != null) {
                    // For a non-2xx status the parser gets onError first and then onResponse with
                    // the same response, so it sees both calls.
                    if (!response.isSuccessful()) {
                        parser.onError(call, new IOException("Unexpected code " + response));
                    }
                    parser.onResponse(response);
                }
                caller.cancel();
            }
        });
        return true;
    }
}
