package com.meituan.android.yoda.network.retrofit;

import android.content.Context;

import com.meituan.android.yoda.network.NetworkClient;

/**
 * Gives the network client that makes the calls: the verification server's API on the host's
 * retrofit ({@link NetworkClient}).
 */
public final class RetrofitHelperFactory {

    private static final RetrofitHelperFactory INSTANCE = new RetrofitHelperFactory();

    public static RetrofitHelperFactory getInstance() {
        return INSTANCE;
    }

    public NetworkClient init(Context context) {
        return NetworkClient.getInstance().init(context);
    }
}
