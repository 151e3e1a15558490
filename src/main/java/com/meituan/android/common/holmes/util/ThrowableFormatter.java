package com.meituan.android.common.holmes.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes a throwable as text: its class, message and stack trace.
 */
public class ThrowableFormatter {

    public static String format(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
