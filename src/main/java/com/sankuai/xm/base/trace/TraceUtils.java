package com.sankuai.xm.base.trace;

import java.util.IllegalFormatException;

/**
 * Helpers of the chat SDK's trace: wrapping tasks handed to other threads, and formatting log
 * lines with their label.
 */
public class TraceUtils {

    /** Wraps the task so that it is known by its own class where it runs; null stays null. */
    public static Runnable wrap(final Runnable runnable) {
        if (runnable == null || runnable instanceof TraceRunnable) {
            return runnable;
        }
        return new TraceRunnable() {
            @Override
            public void run() {
                runnable.run();
            }

            @Override
            public Object getTarget() {
                return runnable;
            }
        };
    }

    public static Runnable wrapRunnable(Runnable runnable) {
        return wrap(runnable);
    }

    /** The formatted message, led by its label. */
    public static String formatLog(String label, String format, Object... args) {
        String text = format;
        if (format != null && args != null && args.length > 0) {
            try {
                text = String.format(format, args);
            } catch (IllegalFormatException e) {
                text = format;
            }
        }
        return label + ": " + text;
    }

    public static String formatMessage(String label, String format, Object... args) {
        return formatLog(label, format, args);
    }
}
