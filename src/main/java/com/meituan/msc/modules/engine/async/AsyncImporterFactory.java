/*
 * Builds the asynchronous script importer, always returning an ImportScriptsAsync wired to the
 * given engine, runtime and loader.
 */
package com.meituan.msc.modules.engine.async;

import android.support.annotation.NonNull;

import com.meituan.msc.modules.engine.AppEngine;

public class AsyncImporterFactory {
    @NonNull
    public static AsyncScriptImporter create(AsyncEngine engine, AppEngine runtime, ScriptLoader loader) {
        return new ImportScriptsAsync(engine, runtime, loader);
    }
}
