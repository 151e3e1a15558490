/*
 * Stops requests whose body fails to parse before they reach later interceptors. A failed parse
 * produces a 400 negative response, which is sent to the callback and also returned. A null parse
 * result or a successful one passes the request on unchanged.
 */
package com.meituan.msi.interceptor;

import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.bean.MsiException;
import com.meituan.msi.util.JsonUtils;

public class RequestBodyInterceptor implements Interceptor2 {
    @Override
    public ApiResponse<?> intercept(Chain chain) throws MsiException {
        ApiRequest<?> request = chain.request();
        JsonUtils.ParseResult<?> body = request.pareBody();
        if (body != null && !body.isSuccess()) {
            // The message is read from bodyData() rather than from the parse result that was
            // checked.
            ApiResponse response = ApiResponse.negativeResponse(request, 400, request.bodyData().errorMessage
                    , null, ApiResponse.ResultType.callbackValue, ApiError.internalError(29999));
            ApiResponse.notifyNegativeResult(request.callback(), response);
            return response;
        }
        return chain.proceed(chain.request());
    }

    @Override
    public int getPriority() {
        return InterceptorPriority.PRIORITY_NORMAL;
    }
}
