/*
 * Immutable pair of an HTTP status code and the raw body text, which may be null.
 */
package com.meituan.android.common.aidata.net;

/**
 * 请求的响应：状态码和响应体原文
 */
public class Response2 {
    public final int code;
    public final String body;

    public Response2(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
