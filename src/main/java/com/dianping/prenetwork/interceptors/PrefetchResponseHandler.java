/*
 * Response handler contract whose process also receives PrefetchParams; it is looked up by
 * getResponseProcessorName.
 */
package com.dianping.prenetwork.interceptors;

import org.json.JSONObject;

/**
 * 自定义预请求响应处理器
 */
public interface PrefetchResponseHandler {
    JSONObject process(JSONObject response, JSONObject requestParams, PrefetchParams... prefetchParams);

    String getResponseProcessorName();
}
