package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.HeaderEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns any RawResponse into the {@link InterceptorResponse} form that interceptor chains pass along.
 */
public final class ResponseWrappers {

    private ResponseWrappers() {
    }

    public static InterceptorResponse toInterceptorResponse(final RawResponse response) {
        if (response == null || response instanceof InterceptorResponse) {
            return (InterceptorResponse) response;
        }
        final List<HeaderEntry> headers = new ArrayList<>();
        if (response.headers() != null) {
            headers.addAll(response.headers());
        }
        return new InterceptorResponse() {
            @Override
            public int code() {
                return response.code();
            }

            @Override
            public String reason() {
                return response.reason();
            }

            @Override
            public String url() {
                return response.url();
            }

            @Override
            public List<HeaderEntry> headers() {
                return headers;
            }

            @Override
            public ResponseBody body() {
                return response.body();
            }
        };
    }
}
