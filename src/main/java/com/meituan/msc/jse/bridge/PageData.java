package com.meituan.msc.jse.bridge;

import org.json.JSONObject;

/**
 * The page's data module in the script engine, told when the native document has applied a data
 * update (its "updateId"); a guess by the package and the name: no file implements it.
 */
public interface PageData extends JavaScriptModule {
    void onNativeDataChange(JSONObject data);
}
