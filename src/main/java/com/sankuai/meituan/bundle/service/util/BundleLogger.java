/*
 * Writes warning messages to Logan with a fixed log type and tag list, prefixing the tag and
 * replacing an empty or null message with nothing.
 */
package com.sankuai.meituan.bundle.service.util;

import android.text.TextUtils;

import com.dianping.networklog.Logan;

/**
 * Bundle服务日志工具
 */
public class BundleLogger {
    public static final int LOG_TYPE = 35;
    public static final String[] LOG_TAGS = {"bundle_service_download"};

    /**
     * 记录警告日志
     *
     * @param tag 日志标签
     */
    public static void logWarning(String tag, String log) {
        Logan.w(tag + ": " + (TextUtils.isEmpty(log) ? "" : log), LOG_TYPE, LOG_TAGS);
    }
}
