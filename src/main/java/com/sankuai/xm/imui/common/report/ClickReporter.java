package com.sankuai.xm.imui.common.report;

import com.sankuai.xm.imui.common.util.LogUtils;

/**
 * Reports taps on message views by type.
 */
public class ClickReporter {

    /** The type a tap on a message of msgType is reported under: the message type. */
    public static int getReportType(int msgType) {
        return msgType;
    }

    /** Reports a tap of the type on the view named tag (to the log: the build has no statistics service). */
    public static void report(int type, String tag) {
        LogUtils.logInfo("ClickReporter::report type:%s tag:%s", type, tag);
    }
}
