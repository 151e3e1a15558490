package com.meituan.msc.jse.bridge;

import com.meituan.msc.modules.reporter.ReporterLogger;

/**
 * A fault the renderer logs and goes on from instead of throwing.
 */
public class ReactSoftException {

    public static void logSoftException(String category, Throwable cause) {
        ReporterLogger.logError(category, cause);
    }
}
