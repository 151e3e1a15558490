package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.util.List;

/**
 * The result of a call: the raw response and, when it succeeded, its body converted to T;
 * otherwise the error body.
 */
public final class Response<T> {

    public final RawResponse rawResponse;
    public final T body;
    public final ResponseBody errorBody;

    private Response(RawResponse rawResponse, T body, ResponseBody errorBody) {
        this.rawResponse = rawResponse;
        this.body = body;
        this.errorBody = errorBody;
    }

    public static <T> Response<T> success(T body, RawResponse rawResponse) {
        return new Response<>(rawResponse, body, null);
    }

    public static <T> Response<T> error(ResponseBody body, RawResponse rawResponse) {
        return new Response<>(rawResponse, null, body);
    }

    public RawResponse raw() {
        return rawResponse;
    }

    public int code() {
        return rawResponse.code();
    }

    public String message() {
        return rawResponse.reason();
    }

    public String url() {
        return rawResponse.url();
    }

    public List<? extends HeaderEntry> headers() {
        return rawResponse.headers();
    }

    /**
     * True for a status code in [200, 300).
     */
    public boolean isSuccessful() {
        int code = rawResponse.code();
        return code >= 200 && code < 300;
    }

    public T body() {
        return body;
    }

    public ResponseBody errorBody() {
        return errorBody;
    }
}
