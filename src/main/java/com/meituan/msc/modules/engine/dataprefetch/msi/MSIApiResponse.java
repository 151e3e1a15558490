/*
 * Generic holder for an MSI call result; the Gson names map the JSON keys data, code, msg and type
 * onto responseBody, statusCode, statusMsg and invokeType.
 */
package com.meituan.msc.modules.engine.dataprefetch.msi;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * MSI请求响应
 */
@Keep
public class MSIApiResponse<T> {

    @SerializedName("data")
    public T responseBody;

    // 状态码
    @SerializedName("code")
    public int statusCode;

    // 状态信息
    @SerializedName("msg")
    public String statusMsg;

    public String callbackId;

    @SerializedName("type")
    public String invokeType;

    public Map innerData;

    public Map uiData;
}
