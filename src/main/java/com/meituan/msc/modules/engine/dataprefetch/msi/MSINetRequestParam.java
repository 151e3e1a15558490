/*
 * Parameters for an MSI network request, with defaults of GET, a 5000 ms timeout, a json response
 * type, shark on and both security flags off.
 */
package com.meituan.msc.modules.engine.dataprefetch.msi;

import android.support.annotation.Keep;

import com.google.gson.JsonElement;

import java.util.Map;

@Keep
public class MSINetRequestParam {
    public String url;

    public Map<String, String> header;

    // get/post
    public String method = "GET";

    // 超时时间，不填默认5s
    public int timeout = 5 * 1000;

    // 请求体
    public JsonElement data;

    // 请求体类型
    public String requestDataType;

    // 返回值类型
    public String dataType = "json";

    // 是否开启shark
    public boolean enableShark = true;

    public boolean mtSecuritySign = false;

    public boolean mtSecuritySiua = false;

    // 扩展字段
    public Map<String, Object> _mt;
}
