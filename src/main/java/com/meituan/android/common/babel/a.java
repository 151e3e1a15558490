package com.meituan.android.common.babel;

import android.content.Context;

import com.meituan.android.common.kitefly.Log;

import java.util.Map;

/**
 * The log reporter under its short names: h(context) inits, q, z and b report a log (z and b
 * send at once), s reports a tag with its details and fields.
 */
public final class a {

    public static volatile Context context;

    private a() {
    }

    public static void h(Context context) {
        if (context != null) {
            a.context = context.getApplicationContext();
        }
    }

    public static void q(Log log) {
        BabelReporter.reportLog(log);
    }

    public static void z(Log log) {
        BabelReporter.reportLog(log);
        BabelReporter.flush();
    }

    public static void b(Log log) {
        z(log);
    }

    public static void s(String tag, String details, Map<String, Object> optional) {
        BabelReporter.reportLog(new Log.Builder(details).tag(tag).optional(optional).generalChannelStatus(true).build());
    }
}
