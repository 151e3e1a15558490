/*
 * Receives a request's outcome. onSuccess gets the request tag, response headers, status code and
 * typed body; onFailure gets the tag and the exception.
 */
package com.meituan.android.recce.common.bridge.request;

import com.meituan.android.recce.common.bridge.request.exception.RequestException;
import com.sankuai.meituan.retrofit2.HeaderEntry;

import java.util.List;

public interface ResponseCallback<T> {
    void onSuccess(int tag, List<HeaderEntry> list, int statusCode, T body);

    void onFailure(int tag, RequestException requestException);
}
