/*
 * Receives the result of one tagged request: on success the tag, a list of v entries, the status
 * code and the body; on failure the tag and a RequestException.
 */
package com.meituan.android.recce.common.bridge.request;

import com.meituan.android.recce.common.bridge.request.exception.RequestException;
import com.sankuai.meituan.retrofit2.v;

import java.util.List;

public interface ResponseCallback<T> {
    void onSuccess(int tag, List<v> list, int statusCode, T body);

    void onFailure(int tag, RequestException requestException);
}
