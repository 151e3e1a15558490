/*
 * Debug, debug and log all pass through d, so one PikeConfig check gates logcat output. Info, warn
 * and e each build a single "Pike/tag msg" line for Logan, and e appends the throwable's stack
 * trace after a newline.
 */
package com.dianping.sdk.pike;

import android.util.Log;

import com.dianping.networklog.Logan;
import com.dianping.sdk.pike.util.PikeConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Log lines of the Pike engine: debug lines only while debug logging is on, warnings and errors
 * always, to Logan.
 */
public class PikeLogger {

    public static final String TAG = "Pike";
    public static final int LOGAN_TYPE = 11;

    public static void d(String tag, String msg) {
        if (PikeConfig.getInstance().isDebugLogEnabled()) {
            // String.valueOf turns a null msg into "null", so Log.d always gets text.
            Log.d(TAG + "/" + tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logan.w(TAG + "/" + tag + " " + msg, LOGAN_TYPE);
    }

    public static void warn(String tag, String msg) {
        Logan.w(TAG + "/" + tag + " " + msg, LOGAN_TYPE);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Logan.w(TAG + "/" + tag + " " + msg + "\n" + getStackTraceString(throwable), LOGAN_TYPE);
    }

    public static String getStackTraceString(Throwable throwable) {
        // A null throwable adds only an empty string, so e still writes the message followed by a
        // bare newline.
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
