/*
 * Static wrappers that each build one message string and pass it with the tag to one XLogger
 * level, returning XLogger's int. Several are aliases: debugArgs matches debug, errorArgs matches
 * error, and log matches info.
 */
package com.meituan.android.common.metricx.utils;

/**
 * The metrics SDK's log: the parts of a message are joined without separators, or formatted with
 * String.format for the *Format methods; everything goes through XLogger.
 */
public final class Logger {

    private Logger() {
    }

    /**
     * Appends each part's string form, so a null part becomes "null" and a null array gives "".
     * Example: join("a", 1, null) gives "a1null".
     */
    public static String join(Object... parts) {
        StringBuilder builder = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                builder.append(part);
            }
        }
        return builder.toString();
    }

    public static int debug(String tag, Object... parts) {
        return XLogger.debug(tag, join(parts));
    }

    public static int debugArgs(String tag, Object... parts) {
        return XLogger.debug(tag, join(parts));
    }

    public static int debugText(String tag, String text) {
        return XLogger.debug(tag, text);
    }

    /**
     * String.format uses the default locale and throws IllegalFormatException when pattern and
     * arguments don't match, before anything is logged.
     */
    public static int debugFormat(String tag, String pattern, Object... args) {
        return XLogger.debug(tag, String.format(pattern, args));
    }

    public static int debugCause(String tag, String message, Throwable throwable) {
        return XLogger.debugCause(tag, message, throwable);
    }

    public static int info(String tag, Object... parts) {
        return XLogger.info(tag, join(parts));
    }

    public static int infoText(String tag, String text) {
        return XLogger.info(tag, text);
    }

    public static int error(String tag, Object... parts) {
        return XLogger.error(tag, join(parts));
    }

    public static int errorArgs(String tag, Object... parts) {
        return XLogger.error(tag, join(parts));
    }

    public static int errorCause(String tag, String message, Throwable throwable) {
        return XLogger.errorCause(tag, message, throwable);
    }

    public static int log(String tag, Object... parts) {
        return XLogger.info(tag, join(parts));
    }

    /**
     * Same level as info and log, but the message is formatted.
     */
    public static int logFormat(String tag, String pattern, Object... args) {
        return XLogger.info(tag, String.format(pattern, args));
    }
}
