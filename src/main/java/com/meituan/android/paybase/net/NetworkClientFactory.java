package com.meituan.android.paybase.net;

import android.content.Context;

import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Makes the pay library's own OkHttp call factories.
 */
public final class NetworkClientFactory {

    private NetworkClientFactory() {
    }

    /**
     * A call factory whose connect, read and write timeouts are the given seconds.
     */
    public static RawCall.RawCallFactory createOkHttpClient(int timeoutSeconds, Context context) {
        return OkHttpCallFactory.create(new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build());
    }
}
