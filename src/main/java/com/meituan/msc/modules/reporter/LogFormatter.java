/*
 * Builds MSC-prefixed tags from module, sub and category parts, and turns argument lists into
 * space-separated log text. Conversion failures are logged and returned as inline text instead of
 * thrown.
 */
package com.meituan.msc.modules.reporter;

import android.text.TextUtils;

public class LogFormatter {
    public static final String PREFIX = "MSC";
    public static final String DASH = "-";
    public static final String SPACE = " ";

    public static String buildTag(String module, String sub) {
        if (TextUtils.isEmpty(sub)) {
            return PREFIX + DASH + module;
        } else {
            return PREFIX + DASH + module + DASH + sub;
        }
    }

    public static String buildLogTag(String module, String sub, String tailTag, String categoryTag) {
        StringBuilder sb = new StringBuilder(64);
        if (TextUtils.isEmpty(sub)) {
            // For example, module "net", category "C" and tail "T" with an empty sub give
            // "MSC-net-C-T"; with sub "s" they give "MSC-net-C-T-s".
            sb.append(PREFIX).append(DASH).append(module).append(DASH).append(categoryTag).append(DASH).append(tailTag);
        } else {
            sb.append(PREFIX).append(DASH).append(module).append(DASH).append(categoryTag).
                    append(DASH).append(tailTag).append(DASH).append(sub);
        }
        return sb.toString();
    }

    /**
     * 基础参数拼接，空格分割键值对和字符串
     */
    public static String joinLogArgs(final Object... args) {
        if (args == null) {
            return "";
        }
        final int argLen = args.length;
        if (argLen == 0) {
            return "";
        } else if (argLen == 1) {
            // A lone null argument yields an empty string, whereas nulls among several arguments
            // print as "null".
            return args[0] != null ? toLogString(args[0]) : "";
        }
        final StringBuilder sb = new StringBuilder();
        sb.append(toLogString(args[0]));
        for (int i = 1; i < argLen; i++) {
            sb.append(SPACE).append(toLogString(args[i]));
        }
        return sb.toString();
    }

    public static String toLogString(final Object item) {
        try {
            return item == null ? "null" : item.toString();
        } catch (Throwable e) {
            String msg = "Failed to convert to log string, error: " + e.getMessage();
            // When toString throws, the error is reported and embedded in the output, so one bad
            // argument does not abort the whole log line.
            ReporterLogger.logError(msg, e);
            return "{ " + msg + " }";
        }
    }

}
