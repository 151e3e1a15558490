/*
 * Keeps one shared Retrofit client that POSTs a caller-supplied body to a caller-supplied URL.
 * getInstance returns the single instance held by SingletonHolder. getService builds a NetService
 * proxy from the Retrofit that getRetrofit creates on first use, using the OkHttp client from
 * createClient. Each method first asks the hot-patch proxy whether a patch replaces it, and if so
 * returns the patched result instead of running its own body.
 */
package com.meituan.android.paydebugkit.library.widget.jsmock;

import com.meituan.metrics.traffic.reflection.OkHttp2TrafficReflection;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.okhttp.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

public final class MockRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Retrofit retrofit;

    public static MockRequest getInstance() {
        // Robust hot-patch dispatch
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = MockRequest.changeQuickRedirect;
        // When a patch is registered for this static method (null receiver, static flag true), its
        // result is returned and SingletonHolder is not touched.
        if (PatchProxy.isSupport(args, null, redirect, true, "041fe95e756e45a2a212c26fdad1e6eb",
                4611686018427387904L)) {
            return (MockRequest) PatchProxy.accessDispatch(args, null, redirect, true,
                    "041fe95e756e45a2a212c26fdad1e6eb");
        }
        return SingletonHolder.getInstance();
    }

    public final NetService getService() {
        // Robust hot-patch dispatch
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = MockRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5e4b651632a936b910728916f048fc64",
                4611686018427387904L)) {
            return (NetService) PatchProxy.accessDispatch(args, this, redirect, false,
                    "5e4b651632a936b910728916f048fc64");
        }
        // Each call creates a new proxy over the shared Retrofit; the target URL is chosen per
        // request through the @Url argument, not fixed here.
        return getRetrofit().create(NetService.class);
    }

    private Retrofit getRetrofit() {
        // Robust hot-patch dispatch
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = MockRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7134cbcf4f17548302559c6c0b5c8196",
                4611686018427387904L)) {
            return (Retrofit) PatchProxy.accessDispatch(args, this, redirect, false,
                    "7134cbcf4f17548302559c6c0b5c8196");
        }
        // Only the first call builds Retrofit and stores it in the field. Later calls reuse it, so
        // the client and timeouts from createClient stay in use for the life of the instance.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://mock-portal.example/")
                    .callFactory(OkHttpCallFactory.create(createClient()))
                    .build();
        }
        return retrofit;
    }

    private OkHttpClient createClient() {
        // Robust hot-patch dispatch
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = MockRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "042c8a8d73a9476d51bc8fe6d281188f",
                4611686018427387904L)) {
            return (OkHttpClient) PatchProxy.accessDispatch(args, this, redirect, false,
                    "042c8a8d73a9476d51bc8fe6d281188f");
        }
        OkHttpClient client = new OkHttpClient();
        // The client is passed to the traffic reflection hook before its timeouts are configured.
        OkHttp2TrafficReflection.install(client);
        // Connect, read and write each time out after 60 seconds, so a stalled request can block
        // its caller for up to a minute per phase.
        client.setConnectTimeout(60, TimeUnit.SECONDS);
        client.setReadTimeout(60, TimeUnit.SECONDS);
        client.setWriteTimeout(60, TimeUnit.SECONDS);
        return client;
    }

    interface NetService {
        @POST
        Call<ResponseBody> call(@Url String url, @Body RequestBody body);
    }

    static final class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Built when SingletonHolder is first initialized, on the first getInstance call; JVM
         * class initialization runs it once.
         */
        public static final MockRequest INSTANCE = new MockRequest();

        public SingletonHolder() {
        }

        public static MockRequest getInstance() {
            return INSTANCE;
        }
    }
}
