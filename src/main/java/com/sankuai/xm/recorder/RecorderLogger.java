package com.sankuai.xm.recorder;

import com.sankuai.xm.log.Logger;

/**
 * The video module's error log; it writes to the SDK's log.
 */
public class RecorderLogger {

    public static void error(String message) {
        Logger.error("Recorder: %s", message);
    }
}
