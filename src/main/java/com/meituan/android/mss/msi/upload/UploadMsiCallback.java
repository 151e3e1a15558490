/*
 * Reports an API call's outcome: a wrapped result on success, or status code, message and error.
 */
package com.meituan.android.mss.msi.upload;

import com.meituan.msi.api.IError;
import com.meituan.msi.bean.ApiResponse;

public interface UploadMsiCallback<T> {
    void onSuccess(ApiResponse<T> result);

    void onError(int statusCode, String errMsg, IError error);
}
