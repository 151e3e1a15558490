/*
 * Declares importing a batch of script files without blocking the caller; in the implementation
 * here, the JSONObject callback gets null on success or an errMsg object on failure.
 */
package com.meituan.msc.modules.engine.async;

import android.support.annotation.Nullable;

import com.meituan.msc.modules.manager.CompletionCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public interface AsyncScriptImporter {
    void importScriptsAsync(JSONArray files,
                            String params,
                            @Nullable CompletionCallback<Void> callback,
                            @Nullable CompletionCallback<JSONObject> manager);
}
