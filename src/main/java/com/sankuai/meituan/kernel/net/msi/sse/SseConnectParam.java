package com.sankuai.meituan.kernel.net.msi.sse;

import com.google.gson.JsonElement;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.network.request.RequestParam;

import java.util.Map;

/**
 * What SseTask.start asks for: the stream's url and method, its body, query parameters, headers
 * and the common parameters to add.
 */
@MsiSupport
public class SseConnectParam {
    public String url;
    public String method;
    public JsonElement data;
    public Map<String, String> param;
    public Map<String, String> header;
    public RequestParam.RequestMtparam _mt;
}
