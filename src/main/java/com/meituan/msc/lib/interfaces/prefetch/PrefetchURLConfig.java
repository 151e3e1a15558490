/*
 * Request settings for a prefetch URL, filled by Gson: timeout, body data, headers, query, method,
 * cache validity time and tags.
 */
package com.meituan.msc.lib.interfaces.prefetch;

import android.support.annotation.Keep;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Keeps these fields from being stripped or renamed by shrinking, so Gson's reflection still finds
 * them by name.
 */
@Keep
public class PrefetchURLConfig {
    public Long timeout;

    public JsonObject data;

    public Map<String, String> header;

    public Map<String, String> query;

    public String method;

    public Long cacheLocationValidTime;

    public List<String> colorTags;

    /**
     * Gson fills only the raw JsonPrimitive under this name; the transient Boolean beside it is
     * skipped and must be set elsewhere.
     */
    @SerializedName("enableSecuritySiua")
    public JsonPrimitive configEnableSecuritySiua;
    public transient Boolean enableSecuritySiua;

    @SerializedName("enableSecuritySign")
    public JsonPrimitive configEnableSecuritySign;
    public transient Boolean enableSecuritySign;

    @SerializedName("enableShark")
    public JsonPrimitive configEnableShark;
    public transient Boolean enableShark;
}
