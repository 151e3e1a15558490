/*
 * Declares the logging contract, with verbose, debug, info, error and plain-print levels, that the
 * logging classes here implement.
 */
package com.dianping.video.log;

public interface CodeLog {
    void logVerbose(Class cls, String action, String info);

    void logDebug(Class cls, String action, String info);

    void logInfo(Class cls, String action);

    void logPrint(String action, String info);

    void logError(Class cls, String action);
}
