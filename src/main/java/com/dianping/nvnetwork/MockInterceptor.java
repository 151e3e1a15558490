package com.dianping.nvnetwork;

import android.net.Uri;

import rx.Observable;

/**
 * Mock interceptor: while mock is on, sends each request to the mock server, naming the original
 * host and scheme in headers.
 */
public final class MockInterceptor implements RxInterceptor {

    public static final MockInterceptor INSTANCE = new MockInterceptor();

    private MockInterceptor() {
    }

    public static MockInterceptor getInstance() {
        return INSTANCE;
    }

    @Override
    public Observable<Response> intercept(Chain chain) {
        Request request = chain.request();
        NVAppMockManager manager = NVAppMockManager.a();
        if (!manager.c() || request.url() == null) {
            return chain.proceed(request);
        }
        Uri origin = Uri.parse(request.url());
        Uri mock = Uri.parse(manager.f());
        String url = origin.buildUpon().scheme(mock.getScheme()).encodedAuthority(mock.getEncodedAuthority()).build().toString();
        Request mocked = request.newBuilder().url(url)
                .addHeaders("MKOriginHost", origin.getHost())
                .addHeaders("MKScheme", origin.getScheme())
                .addHeaders("MKTunnelType", "http")
                .build();
        return chain.proceed(mocked);
    }
}
