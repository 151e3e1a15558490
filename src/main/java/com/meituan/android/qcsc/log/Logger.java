package com.meituan.android.qcsc.log;

/**
 * The app log, as one shared instance: writes a tagged line to the debug log.
 */
public class Logger {
    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void log(String tag, String msg) {
        com.meituan.android.qcsc.util.Logger.log(tag, msg);
    }
}
