package com.sankuai.meituan.retrofit2.callfactory.okhttp3;

import com.sankuai.meituan.retrofit2.raw.RawCalls;

import okhttp3.OkHttpClient;

/**
 * Makes the kernel's call factories over an OkHttp client.
 */
public final class OkHttpCallFactories {

    private OkHttpCallFactories() {
    }

    public static RawCalls.RawCallFactory create(OkHttpClient client) {
        return RawCalls.wrap(OkHttpCallFactory.create(client));
    }
}
