/*
 * Collects stateless helpers for aidata, several of which guard against a null argument before
 * delegating to the statistics library's helpers of the same name; the only state is a volatile
 * debug flag.
 */
package com.meituan.android.common.aidata.utils;

import android.content.Context;

import java.util.List;

/**
 * aidata 通用工具
 */
public class AppUtil {

    /**
     * 一次执行的唯一 id
     */
    public static String getUniqueId() {
        // Each call yields a new random value, so callers must keep it to reuse it.
        return java.util.UUID.randomUUID().toString();
    }

    /**
     * 把错误列表拼成一段文字，无错误时返回空串
     */
    public static String getErrorContent(List<Exception> errors) {
        if (errors == null || errors.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Null entries are skipped and separators go only between written entries; e.g.
        // [IOException("x"), null, IllegalStateException()] gives "IOException: x;
        // IllegalStateException: null".
        for (Exception e : errors) {
            if (e == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append("; ");
            }
            builder.append(e.getClass().getSimpleName()).append(": ").append(e.getMessage());
        }
        return builder.toString();
    }

    /**
     * 页面的 pageInfoKey：同一页面对象得到同一个 key（与统计库的 key 同一格式）
     */
    public static String generatePageInfoKey(Object page) {
        // A null page returns null without calling the statistics helper.
        return page == null ? null : com.meituan.android.common.statistics.utils.AppUtil.generatePageInfoKey(page);
    }

    // 连上调试工具期间为 true
    private static volatile boolean debugEnv;

    public static String getApplicationName(Context context) {
        // A null context gives an empty string; otherwise the statistics library answers.
        return context == null ? "" : com.meituan.android.common.statistics.utils.AppUtil.getApplicationName(context);
    }

    public static String getVersionName(Context context) {
        return context == null ? "" : com.meituan.android.common.statistics.utils.AppUtil.getVersionName(context);
    }

    public static void setDebugEnv() {
        debugEnv = true;
    }

    public static void resetDebugEnv() {
        debugEnv = false;
    }

    public static boolean isDebugEnv() {
        return debugEnv;
    }

    // 3.0 格式事件的 nm（小写）；旧格式为大写（MPT、MC、MV、SC……）
    private static final java.util.Set<String> EVENT_NAMES_30 = new java.util.HashSet<>(
            java.util.Arrays.asList("pv", "pd", "mc", "mv", "md", "me", "bo", "bp", "sc"));

    public static boolean is30EventType(String nm) {
        // The match is exact and case-sensitive: "mc" is 3.0 format, "MC" is not, and null is not.
        return nm != null && EVENT_NAMES_30.contains(nm);
    }

    /**
     * 事件时间的文字形式 yyyy-MM-dd HH:mm:ss
     */
    public static String getTime(long tm) {
        // A new SimpleDateFormat per call means no formatter instance is shared between threads;
        // tm is epoch milliseconds, shown in the device's default time zone, with Locale.US
        // keeping ASCII digits.
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date(tm));
    }

    /**
     * 宿主是否点评 App（按包名）
     */
    public static boolean isDPApp() {
        Context context = com.meituan.android.common.aidata.AIData.getContext();
        // With no context yet, the host counts as not that app.
        return context != null && "com.dianping.v1".equals(context.getPackageName());
    }
}
