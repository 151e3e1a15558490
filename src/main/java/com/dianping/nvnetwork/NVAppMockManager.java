package com.dianping.nvnetwork;

import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The app's mock-server setting: whether requests go to the mock server, and its URL.
 */
public final class NVAppMockManager {

    public static final NVAppMockManager INSTANCE = new NVAppMockManager();

    public volatile boolean enabled;
    public volatile String mockUrl;

    private NVAppMockManager() {
    }

    public static NVAppMockManager a() {
        return INSTANCE;
    }

    /**
     * Turns the mock server on or off.
     */
    public void b(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean c() {
        return enabled && mockUrl != null;
    }

    /**
     * Registers this device at the registration URL (from the mock server's QR code); on success
     * mock is on with that server, and the callback is told on the main thread.
     */
    public void d(final String registerUrl, final RegisterCallback callback) {
        Request request = new Request.Builder().url(registerUrl).method("GET").headers(new HashMap<String, String>()).build();
        Observable.just(request).map(new rx.functions.Func1<Request, Response>() {
            @Override
            public Response call(Request r) {
                return NVDefaultNetworkService.send(r);
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Response>() {
            @Override
            public void call(Response response) {
                if (response.isSuccess()) {
                    android.net.Uri uri = android.net.Uri.parse(registerUrl);
                    e(uri.getScheme() + "://" + uri.getAuthority());
                    b(true);
                    if (callback != null) {
                        callback.a();
                    }
                } else if (callback != null) {
                    callback.b(response.error() != null ? String.valueOf(response.error()) : "HTTP " + response.statusCode());
                }
            }
        });
    }

    /**
     * Sets the URL of the mock server.
     */
    public void e(String mockUrl) {
        this.mockUrl = mockUrl;
    }

    public String f() {
        return mockUrl;
    }

    /**
     * Told whether a registration succeeded: a() on success, b(message) on failure.
     */
    public interface RegisterCallback {
        void a();

        void b(String message);
    }
}
