package com.sankuai.meituan.retrofit2.callfactory.okhttp3;

import okhttp3.OkHttpClient;

/**
 * Makes OkHttp call factories.
 */
public final class OkHttpCallFactory {

    private OkHttpCallFactory() {
    }

    /**
     * A call factory that sends each request through the client.
     */
    public static a create(OkHttpClient client) {
        return a.e(client);
    }
}
