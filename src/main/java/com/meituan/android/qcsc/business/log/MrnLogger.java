package com.meituan.android.qcsc.business.log;

import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.util.QcscLogger;

/**
 * Logs of the script container pages: a module, an event and its message.
 */
public class MrnLogger {

    public static void log(String module, String event, String msg) {
        QcscLogger.log(module, event + ": " + msg);
    }

    /**
     * Logs the message and sends it with the event to the business log.
     */
    public static void report(String module, String event, String msg) {
        log(module, event, msg);
        QcscLogUtil.logWithExtra(event, msg, module, null);
    }
}
