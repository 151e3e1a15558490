/*
 * Formats loose log arguments into one line and writes it to the Android log under XMLog, at the
 * level the method names, only while LogManager's logcat switch is on. message builds the line:
 * leading parts become tags, the first string holding a percent sign becomes the format, and the
 * parts after it fill it. error and exception also hand the first throwable found to Log.e for its
 * stack.
 */
package com.sankuai.xm.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;

/**
 * Log of the chat SDK. Each call takes either a message (with its format arguments) or a module
 * tag (a string or the calling object) followed by the message; throwables among the arguments
 * are logged with their stack.
 */
public class Logger {

    private static final String TAG = "XMLog";

    /**
     * Example: buildFormat("Conn", "send", "im") gives "im::Conn::send::%s", whose single slot
     * takes the message when the result is used as a format.
     */
    public static String buildFormat(String object, String method, String module) {
        return module + "::" + object + "::" + method + "::%s";
    }

    public static void verbose(Object first, Object... args) {
        if (!LogManager.isLogcatEnabled()) {
            return;
        }
        Log.v(TAG, message(first, args));
    }

    public static void debug(Object first, Object... args) {
        if (!LogManager.isLogcatEnabled()) {
            return;
        }
        Log.d(TAG, message(first, args));
    }

    public static void info(Object first, Object... args) {
        if (!LogManager.isLogcatEnabled()) {
            return;
        }
        Log.i(TAG, message(first, args));
    }

    public static void log(Object first, Object... args) {
        if (!LogManager.isLogcatEnabled()) {
            return;
        }
        Log.i(TAG, message(first, args));
    }

    public static void warn(Object first, Object... args) {
        if (!LogManager.isLogcatEnabled()) {
            return;
        }
        Log.w(TAG, message(first, args));
    }

    /**
     * Only error and exception attach a throwable, so it prints with its stack; the other levels
     * leave it out of the text.
     */
    public static void error(Object first, Object... args) {
        if (!LogManager.isLogcatEnabled()) {
            return;
        }
        Log.e(TAG, message(first, args), throwableOf(first, args));
    }

    public static void exception(Object first, Object... args) {
        if (!LogManager.isLogcatEnabled()) {
            return;
        }
        Log.e(TAG, message(first, args), throwableOf(first, args));
    }

    /**
     * The tag string is the whole message and is not formatted.
     */
    public static void logException(String tag, Throwable e) {
        if (!LogManager.isLogcatEnabled()) {
            return;
        }
        Log.e(TAG, tag, e);
    }

    public static void e(Throwable e) {
        if (!LogManager.isLogcatEnabled()) {
            return;
        }
        Log.e(TAG, String.valueOf(e), e);
    }

    /**
     * Looks at first, then at each direct argument, not inside a trailing array; null makes Log.e
     * print no stack.
     */
    private static Throwable throwableOf(Object first, Object[] args) {
        if (first instanceof Throwable) {
            return (Throwable) first;
        }
        if (args != null) {
            for (Object arg : args) {
                if (arg instanceof Throwable) {
                    return (Throwable) arg;
                }
            }
        }
        return null;
    }

    /** Joins the tag and the message, formatting the message with the arguments that follow it. */
    static String message(Object first, Object[] args) {
        List<Object> parts = new ArrayList<>();
        // A leading throwable becomes its text, so tagOf prints its message instead of its class
        // name.
        parts.add(first instanceof Throwable ? String.valueOf(first) : first);
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                // A trailing array is the caller's own varargs passed on.
                if (i == args.length - 1 && args[i] instanceof Object[]) {
                    for (Object arg : (Object[]) args[i]) {
                        parts.add(arg);
                    }
                } else if (!(args[i] instanceof Throwable)) {
                    parts.add(args[i]);
                }
            }
        }
        // Strings after the format become its arguments, not tags.
        int formatAt = -1;
        for (int i = 0; i < parts.size() && formatAt < 0; i++) {
            if (parts.get(i) instanceof String && ((String) parts.get(i)).contains("%")) {
                formatAt = i;
            }
        }
        StringBuilder builder = new StringBuilder();
        // Parts before the format are joined with spaces; e.g. debug("Chat", "send %d", 5) gives
        // "Chat send 5".
        int end = formatAt < 0 ? parts.size() : formatAt;
        for (int i = 0; i < end; i++) {
            builder.append(i == 0 ? "" : " ").append(tagOf(parts.get(i)));
        }
        if (formatAt >= 0) {
            String format = (String) parts.get(formatAt);
            Object[] formatArgs = parts.subList(formatAt + 1, parts.size()).toArray();
            String text;
            try {
                text = String.format(format, formatArgs);
            } catch (IllegalFormatException e) {
                // A bad format, such as "100%" with its dangling sign, is logged as written
                // instead of throwing from the log call.
                text = format;
            }
            builder.append(builder.length() == 0 ? "" : " ").append(text);
        }
        return builder.toString();
    }

    /**
     * Strings, numbers and null print as values; any other object, such as a caller passing
     * itself, prints as its simple class name.
     */
    private static String tagOf(Object part) {
        if (part == null || part instanceof String || part instanceof Number) {
            return String.valueOf(part);
        }
        return part.getClass().getSimpleName();
    }
}
