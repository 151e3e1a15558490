package com.sankuai.xm.recorder;

/**
 * The video module's error log; it writes to the SDK's log.
 */
public class RecorderLogger {

    public static void error(String message) {
        RecorderLog.e("Recorder: %s", message);
    }
}
