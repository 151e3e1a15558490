package com.meituan.msc.jse.bridge;

import com.meituan.msc.modules.reporter.ReporterLogger;

/**
 * Marks a point of the renderer's start in the log.
 */
public class ReactMarker {

    public static void logMarker(ReactMarkerConstants name) {
        ReporterLogger.log("ReactMarker", name.name());
    }
}
