package com.meituan.msc.modules.engine.requestPrefetch;

import android.text.TextUtils;

import com.meituan.msc.lib.interfaces.requestprefetch.RequestPrefetchParams;

import java.util.List;
import java.util.Map;

/**
 * A page's prefetch request as the app's config describes it.
 */
public class PrefetchConfig implements RequestPrefetchParams {
    public String pagePath;
    public String url;
    public String method;
    public int timeout;
    public String contentType;
    /**
     * Renames of the common request parameters, e.g. "appid" to "app_id".
     */
    public Map<String, String> keyMap;
    public List<String> colorTags;
    public boolean enableShark;
    public boolean enableSecuritySign;
    public boolean enableSecuritySiua;

    /**
     * GET unless the config names a method.
     */
    public String getMethod() {
        return TextUtils.isEmpty(method) ? "GET" : method;
    }
}
