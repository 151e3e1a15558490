/*
 * Writes tagged warning lines to the Logan log, and never lets a logging failure reach the caller.
 */
package com.meituan.android.livenotification.util;

import com.dianping.networklog.Logan;

import java.util.Locale;

public class NotificationLogger {
    public static final String TAG = "live-notification-tag";
    public static final String TAG_WAI = "live-notification-tag-wai";

    public static void logError(String content) {
        logWithTag(TAG, content);
    }

    public static void logWithTag(String tag, String content) {
        try {
            // Lines read as tag, two dashes, content, for example live-notification-tag--boom; any
            // Throwable is swallowed.
            Logan.w(String.format(Locale.CHINA, "%s--%s", tag, content), 3);
        } catch (Throwable t) {
            //no op
        }
    }

}
