/*
 * Binds each request to its API implementation through the page host and stores a start log on the
 * request. When no implementation is found, it answers the request's callback with a not-found
 * failure and returns that failure instead of continuing the chain.
 */
package com.meituan.msi.interceptor;

import android.text.TextUtils;

import com.meituan.msi.api.ApiCall;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.api.PageHub;
import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.bean.MsiException;

public class ApiCallInterceptor implements Interceptor2 {
    public PageHub apiHost;

    public ApiCallInterceptor(PageHub apiHost) {
        this.apiHost = apiHost;
    }

    @Override
    public ApiResponse<?> intercept(Chain chain) throws MsiException {
        ApiRequest<?> request = chain.request();
        ApiCall apiCall = request.attachApiCall(apiHost);
        String logContent = MsiLogger.buildApiStartLog(request);

        if (!TextUtils.isEmpty(logContent)) {
            request.setApiStartLogContent(logContent);
        }
        // A null ApiCall means no handler exists, so the failure carries error 57996 and is
        // returned without calling chain.proceed.
        if (apiCall == null) {
            ApiResponse response = ApiResponse.negativeResponse(request, ApiResponse.NOT_FUND, " not implement ", null, ApiResponse.InvokeType.callbackValue, ApiError.fromCode(57996));
            ApiResponse.notifyNegativeResult(request.callback(), response);
            return response;
        }

        return chain.proceed(request);
    }

    @Override
    public int getPriority() {
        return 20;
    }
}
