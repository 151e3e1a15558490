package com.meituan.msc.exception;

import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.reporter.ReporterLogger;

import java.util.Map;

/**
 * Handles a renderer's exceptions: each is logged and reported through its engine's reporter
 * with the page's exception tags (the tags map is the renderer's own, so tags added later go too).
 */
public class ExceptionHandler {
    public static final String TAG = "ExceptionHandler";

    public final AppEngine engine;
    public final Map<String, Object> exceptionTags;

    public ExceptionHandler(AppEngine engine, Map<String, Object> exceptionTags) {
        this.engine = engine;
        this.exceptionTags = exceptionTags;
    }

    public void handleException(Exception e) {
        ReporterLogger.logException(TAG, e);
        if (engine != null) {
            engine.getReporter().newEvent("msc.render.exception").tags(exceptionTags)
                    .tag("error", String.valueOf(e)).send();
        }
    }
}
