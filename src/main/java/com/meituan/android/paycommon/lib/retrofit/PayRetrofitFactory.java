/*
 * Lets a RequestCallback listen to PayRequestFactory's requests by wrapping it in a
 * PayRequestCallback that forwards each stage. The request is still sent as soon as a service
 * method is called on the returned proxy.
 */
package com.meituan.android.paycommon.lib.retrofit;

import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.retrofit.RequestCallback;

/**
 * PayRequestFactory's services for callers that listen with a RequestCallback: each stage of a
 * request goes to the matching callback method under the request code.
 */
public final class PayRetrofitFactory {
    private static final PayRetrofitFactory INSTANCE = new PayRetrofitFactory();

    public static PayRetrofitFactory getInstance() {
        return INSTANCE;
    }

    public <T> T create(Class<T> service, final RequestCallback callback, int requestCode) {
        // A null callback is passed on as null rather than wrapped, so the request goes out with
        // no stages reported. Each forwarded code is the requestCode given here.
        return PayRequestFactory.getInstance().create(service, callback == null ? null : new PayRequestCallback() {
            @Override
            public void onSuccess(int code, Object result) {
                callback.onRequestSucc(code, result);
            }

            @Override
            public void onError(int code, Exception error) {
                callback.onRequestException(code, error);
            }

            @Override
            public void onStartLoading(int code) {
                callback.onRequestStart(code);
            }

            @Override
            public void onStopLoading(int code) {
                callback.onRequestFinal(code);
            }
        }, requestCode);
    }
}
