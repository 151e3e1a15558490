/*
 * A host supplies this contract to give the cashier request info for a pay token. It is registered
 * under the key below.
 */
package com.meituan.android.pay.protocol.cashier.component;

import android.content.Context;

import java.util.Map;

/**
 * Description: 获取唤端主工程的请求信息
 */
@FunctionalInterface
public interface GetRequestInfo {

    String REQUEST_INFO_SERVICE_KEY = "GetRequestInfo";

    /**
     * 获取请求信息
     *
     * @return 请求信息
     */
    Map<String, Object> getRequestInfo(Context context, String payToken);
}
