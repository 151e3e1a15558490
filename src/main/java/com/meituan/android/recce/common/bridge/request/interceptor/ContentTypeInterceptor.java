/*
 * The request passes on unchanged in three cases: no body, a Content-Type header already present,
 * or an empty type on the body. Only otherwise is a copy rebuilt with the header added, so an
 * existing header is never replaced.
 */
package com.meituan.android.recce.common.bridge.request.interceptor;

import android.text.TextUtils;

import com.meituan.android.recce.common.bridge.request.RequestConstants;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

/**
 * Gives a request with a body the Content-Type header of its body when it has none.
 */
public class ContentTypeInterceptor extends SafeInterceptor {
    @Override
    public RawResponse doIntercept(Chain chain) throws IOException {
        final Request request = chain.request();
        final RequestBody body = request.body();
        if (body == null || !TextUtils.isEmpty(request.header(RequestConstants.UrlAndHeaderConstants.CONTENT_TYPE))
                || TextUtils.isEmpty(body.contentType())) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder()
                .addHeader("Content-Type", body.contentType())
                .build());
    }
}
