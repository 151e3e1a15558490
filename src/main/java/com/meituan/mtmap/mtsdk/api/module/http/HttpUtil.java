/*
 * Holds the process-wide HTTP provider, which starts as a RenderHttpManager and can be replaced at
 * any time through setHttpUtilProvider.
 */
package com.meituan.mtmap.mtsdk.api.module.http;

import com.meituan.mtmap.mtsdk.api.provider.HttpUtilProvider;
import com.meituan.robust.ChangeQuickRedirect;

public class HttpUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final HttpUtilProvider DEFAULT = new RenderHttpManager();
    /**
     * Volatile so that a provider swapped on one thread is seen by readers on other threads.
     */
    public static volatile HttpUtilProvider httpUtilProvider = DEFAULT;

    public static HttpUtilProvider getHttpUtilProvider() {
        return httpUtilProvider;
    }

    public static void setHttpUtilProvider(HttpUtilProvider httpUtilProvider) {
        HttpUtil.httpUtilProvider = httpUtilProvider;
    }
}
