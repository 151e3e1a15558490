/*
 * Declares loading a single script file by path, with a PageCallback for the outcome.
 */
package com.meituan.msc.modules.engine.async;

import com.meituan.msc.modules.engine.PageCallback;

public interface ScriptLoader {
    void loadScript(String filePath, PageCallback callback);
}
