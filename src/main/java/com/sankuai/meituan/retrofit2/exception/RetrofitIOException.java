/*
 * An IOException that keeps a reference to the Request it was created with.
 */
package com.sankuai.meituan.retrofit2.exception;

import com.sankuai.meituan.retrofit2.Request;

import java.io.IOException;

public class RetrofitIOException extends IOException {
    /**
     * Whatever Request was passed to either constructor; it may be null.
     */
    public Request request;

    public RetrofitIOException(String message, Request request) {
        super(message);
        this.request = request;
    }

    public RetrofitIOException(Throwable cause, Request request) {
        super(cause);
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }
}
