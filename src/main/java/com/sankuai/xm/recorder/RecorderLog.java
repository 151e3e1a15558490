package com.sankuai.xm.recorder;

import com.sankuai.xm.log.Logger;

/**
 * The recorder's log, with format arguments; it writes to the SDK's log.
 */
public class RecorderLog {

    public static void d(String format, Object... args) {
        Logger.debug(format, args);
    }

    public static void e(String format, Object... args) {
        Logger.error(format, args);
    }
}
