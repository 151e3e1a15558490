/*
 * Static logging facade whose level methods all have empty bodies, so every call discards its tag,
 * message and throwable. The enabled flag is stored and returned, but no method here reads it.
 */
package com.dianping.video.util;

/**
 * Video 模块的日志系统，各级日志目前均不输出
 */
public class VideoLogger {
    private static boolean enabled;

    public static boolean isEnabled() { return enabled; }
    public static void setEnabled(boolean on) { enabled = on; }

    public static void verbose(String tag, String message) { }
    public static void debug(String tag, String message) { }
    public static void info(String tag, String message) { }
    public static void warn(String tag, String message) { }
    public static void error(String tag, String message) { }
    public static void error(String tag, String message, Throwable throwable) { }
}
