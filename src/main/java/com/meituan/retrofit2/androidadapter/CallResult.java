package com.meituan.retrofit2.androidadapter;

/**
 * What a {@link CallLoader} ends with: the body of a successful response, or the error.
 */
public class CallResult<D> {

    public final D data;
    public final Throwable error;

    public CallResult(D data, Throwable error) {
        this.data = data;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public D getData() {
        return data;
    }

    public Throwable getError() {
        return error;
    }
}
