package com.meituan.android.yoda.network;

/**
 * The reply to a plain request of the network client: its status code and its body as text.
 */
public class NetworkResult {

    public final int code;
    public final String body;

    public NetworkResult(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
