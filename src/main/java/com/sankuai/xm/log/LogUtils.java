package com.sankuai.xm.log;

/**
 * Module logging of the chat SDK: each line is led by its module tag and written through
 * {@link Logger}.
 */
public class LogUtils {

    /** Joins the two tags and the message into one format string. */
    public static String buildMessage(String tag, String subTag, String message) {
        return tag + "::" + subTag + "::" + message;
    }

    public static void debug(String module, String format, Object... args) {
        Logger.debug(module, format, args);
    }

    public static void info(String module, String format, Object... args) {
        Logger.info(module, format, args);
    }

    public static void warn(String module, String format, Object... args) {
        Logger.warn(module, format, args);
    }

    public static void error(String module, Throwable throwable, String message) {
        Logger.error(module, message, throwable);
    }
}
