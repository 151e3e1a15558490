/*
 * Builds GsonApiRequest objects in one of two ways: empty, with a container context and callback
 * attached, or by parsing the JSON request data carried in an ApiResponse2. A parsed request keeps
 * its raw JSON and the timestamps taken when parsing started.
 */
package com.meituan.msi.parser;

import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.meituan.msi.ApiPortal.ContainerContext;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.GsonApiRequest;
import com.meituan.msi.api.ResultCallback;
import com.meituan.msi.bean.ApiResponse2;
import com.meituan.msi.bean.MsiException;
import com.meituan.msi.util.JsonUtils;

public class ApiRequestParser {

    public static ApiRequest<?> newRequest(ContainerContext containerContext, ResultCallback<String> callback) {
        ApiRequest request = new GsonApiRequest<>();
        request.setContainerContext(containerContext);
        request.setApiCallback(callback);
        return request;
    }

    public static ApiRequest<?> parseRequest(@Nullable ApiResponse2 params, ResultCallback<String> callback)
            throws MsiException {
        // Both clocks are read before validation and parsing, so the times handed to setExtra mark
        // when handling of this call began.
        long startNano = SystemClock.elapsedRealtime();
        long startMs = System.currentTimeMillis();
        if (params == null || params.getRequestData() == null) {
            throw new MsiException(400, "params is empty");
        }

        // A null result from the JSON parse is reported as a 400 error instead of being returned.
        ApiRequest request = (ApiRequest) JsonUtils.fromJson(params.getRequestData(), GsonApiRequest.class);
        if (request == null) {
            throw new MsiException(400, "fail to parse params");
        }

        // The raw JSON string is kept alongside the parsed fields.
        request.setOriginRequestData(params.getRequestData());

        request.setExtra(params, startNano, startMs);

        return request;
    }


}
