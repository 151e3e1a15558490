package com.sankuai.xm.file.proxy;

import com.sankuai.xm.log.Logger;

/**
 * Settings of the file module's proxy: its log level and folder; its events go to the SDK's log.
 */
public class ProxyConfig {
    public static volatile short logLevel;
    public static volatile String logDir;

    public static void setLogLevel(short level) {
        logLevel = level;
    }

    public static void setLogDir(String dir) {
        logDir = dir;
    }

    public static void recordEvent(long time, String type, String key, String value) {
        Logger.info("FileProxy::event %d %s %s=%s", time, type, key, value);
    }
}
