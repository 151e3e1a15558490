package com.sankuai.meituan.retrofit2.exception;

import com.sankuai.meituan.retrofit2.Request2;

import java.io.IOException;

/**
 * Keeps the request that failed so handlers can tell which call it was; request may be null.
 */
public class RetrofitIOException extends IOException {
    public Request2 request;

    public RetrofitIOException(String message, Request2 request) {
        super(message);
        this.request = request;
    }

    public RetrofitIOException(Throwable cause, Request2 request) {
        super(cause);
        this.request = request;
    }

    public Request2 getRequest() {
        return request;
    }
}
