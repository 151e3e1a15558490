package com.meituan.qcs.diggers.log;

import android.util.Log;

/**
 * The diggers' own log: the parts of a message are joined into one line, a throwable among them
 * is written with its stack trace.
 */
public final class DiggersLog {

    private static final String PREFIX = "diggers-";

    private DiggersLog() {
    }

    public static void debug(String tag, Object... parts) {
        Log.d(PREFIX + tag, join(parts));
    }

    public static void info(String tag, Object... parts) {
        Log.i(PREFIX + tag, join(parts));
    }

    public static void error(String tag, Object... parts) {
        Log.e(PREFIX + tag, join(parts));
    }

    static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts == null) {
            return sb.toString();
        }
        for (Object part : parts) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            if (part instanceof Throwable) {
                sb.append(Log.getStackTraceString((Throwable) part));
            } else {
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
