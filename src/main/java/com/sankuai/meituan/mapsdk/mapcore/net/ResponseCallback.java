/*
 * Receives either a response with status, headers and body, or the failure that stopped it.
 */
package com.sankuai.meituan.mapsdk.mapcore.net;

import java.util.Map;

/**
 * Response 以及 Error  的回调
 *
 */
public interface ResponseCallback<T> {

    void onResponse(int statusCode, Map<String, Object> headers, T body);

    void onFailure(Exception error);

}
